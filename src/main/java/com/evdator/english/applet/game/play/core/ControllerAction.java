/*
 * Adapts GameDialogHub's static entry points to a ClickCallback. The variant picks whether get()
 * builds a view or runs a confirm, cancel or dismiss action.
 */
package com.evdator.english.applet.game.play.core;

public final class ControllerAction implements callbacks.ClickCallback {
    public final int variant;
    public final /* synthetic */ GameDialogHub hub;

    public ControllerAction(GameDialogHub gameDialogHub, int variant) {
        this.variant = variant;
        this.hub = gameDialogHub;
    }

    @Override
    public final Object get() {
        // Variants 0 to 2 return the view that GameDialogHub creates. Variants 3 and 4, and every
        // other value, run an action and return UnitValue.
        switch (this.variant) {
            case 0:
                return GameDialogHub.createResultView(this.hub);
            case 1:
                return GameDialogHub.createRatingView(this.hub);
            case 2:
                return GameDialogHub.createShareView(this.hub);
            case 3:
                GameDialogHub.onConfirm(this.hub);
                return runtime.UnitValue.INSTANCE;
            case 4:
                GameDialogHub.onCancel(this.hub);
                return runtime.UnitValue.INSTANCE;
            default:
                GameDialogHub.onDismiss(this.hub);
                return runtime.UnitValue.INSTANCE;
        }
    }
}
