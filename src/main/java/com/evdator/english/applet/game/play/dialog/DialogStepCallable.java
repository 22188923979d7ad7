package com.evdator.english.applet.game.play.dialog;

/**
 * Click callback selected by step. Step 2 returns whatever createKpCard returns, not UnitValue.
 * Step 3 gives gateNext a new step-0 callable and does not act itself. Any other step gives
 * gateNext a step-1 callable.
 */
public final class DialogStepCallable implements callbacks.ClickCallback {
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
                GameResultDialog.openDataDetail(this.owner);

                return common.UnitValue.INSTANCE;

            case 1:
                GameResultDialog.finishAndGoNext(this.owner);

                return common.UnitValue.INSTANCE;

            case 2:
                return GameResultDialog.createKpCard(this.owner);

            case 3: {

                GameResultDialog dialog;

                (dialog = this.owner).gateNext(new DialogStepCallable(dialog, 0));

                return common.UnitValue.INSTANCE;
            }

            default: {

                GameResultDialog dialog;

                (dialog = this.owner).gateNext(new DialogStepCallable(dialog, 1));

                return common.UnitValue.INSTANCE;
            }
        }
    }
}
