/*
 * Deferred action for VideoModalDialog: kind 0 hides the dialog, and any other kind returns the
 * PlayerViewModel for the dialog's activity.
 */
package com.evdator.english.applet.player;

public final class PlaybackTask
        implements kotlin.jvm.functions.Function0<Object> {

    public final int kind;

    public final VideoModalDialog host;

    public PlaybackTask(VideoModalDialog host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                this.host.hide();
                return kotlin.Unit.INSTANCE;
            default:
                // ViewModelProvider returns the same instance for the same activity, so every call
                // shares one view model.
                return new androidx.lifecycle.ViewModelProvider(this.host.getActivity()).get(PlayerViewModel.class);
        }
    }
}
