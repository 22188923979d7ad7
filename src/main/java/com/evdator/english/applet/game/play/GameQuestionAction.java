/*
 * Wraps one GameQuestionDialog call as a no-argument Kotlin function, so the dialog can hand out
 * callbacks. The integer variant picks the call.
 */
package com.evdator.english.applet.game.play;

public final /* synthetic */ class GameQuestionAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final /* synthetic */ GameQuestionDialog dialog;

    public GameQuestionAction(GameQuestionDialog gameQuestionDialog, int variant) {
        this.variant = variant;
        this.dialog = gameQuestionDialog;
    }

    @Override
    public final Object invoke() {
        // Variants 0 to 2 show the result with no tag, "allcompleted" or "completerating". Variant
        // 3 returns the host window, and variant 4 returns a newly created prop modal.
        switch (this.variant) {
            case 0:
                this.dialog.showResult(null);
                return kotlin.Unit.INSTANCE;
            case 1:
                this.dialog.showResult("allcompleted");
                return kotlin.Unit.INSTANCE;
            case 2:
                this.dialog.showResult("completerating");
                return kotlin.Unit.INSTANCE;
            case 3:
                return this.dialog.getHostWindow();
            case 4:
                return this.dialog.createPropModal();
            // Every variant above 4, and any negative one, lands here and settles the question
            // using the dialog's current timeout flag.
            default: {
                GameQuestionDialog dialog = this.dialog;
                dialog.settle(dialog.isTimeout());
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
