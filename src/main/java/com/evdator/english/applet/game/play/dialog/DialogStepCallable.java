/*
 * No-argument callback that runs one step on a GameResultDialog chosen by step. Step 0 opens data
 * detail, 1 finishes and goes next, and 2 returns the knowledge card. Step 3 and any other value
 * do not act themselves.
 */
package com.evdator.english.applet.game.play.dialog;

public final class DialogStepCallable implements kotlin.jvm.functions.Function0 {
    public final int step;
    public final GameResultDialog owner;

    public DialogStepCallable(GameResultDialog owner, int step) {
        this.step = step;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.step) {
            case 0:
                this.owner.openDataDetail();

                return kotlin.Unit.INSTANCE;

            case 1:
                this.owner.finishAndGoNext();

                return kotlin.Unit.INSTANCE;

            case 2:
                return this.owner.getKpCard();

            // Steps 3 and default hand gateNext a new callable for step 0 or step 1, bound to the
            // same dialog. They leave to gateNext when that callable is used.
            case 3: {

                GameResultDialog dialog;

                (dialog = this.owner).gateNext(new DialogStepCallable(dialog, 0));

                return kotlin.Unit.INSTANCE;
            }

            default: {

                GameResultDialog dialog;

                (dialog = this.owner).gateNext(new DialogStepCallable(dialog, 1));

                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
