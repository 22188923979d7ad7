package com.evdator.english.applet.game.play.ui;

import android.view.View;

/**
 * Shared by all control bar buttons: 0 previous, 1 next, 2 auto-play, 3 speed, and any other kind
 * goes to subtitle.
 */
public final class ControlBarClickListener implements View.OnClickListener {
    public final GameControlBarView controlBar;
    public final int kind;

    public ControlBarClickListener(GameControlBarView gameControlBarView, int kind) {
        this.kind = kind;
        this.controlBar = gameControlBarView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                GameControlBarView.handlePrevClick(this.controlBar);
                return;
            case 1:
                GameControlBarView.handleNextClick(this.controlBar);
                return;
            case 2:
                GameControlBarView.handleAutoPlayClick(this.controlBar);
                return;
            case 3:
                GameControlBarView.handleSpeedClick(this.controlBar);
                return;
            default:
                GameControlBarView.handleSubtitleClick(this.controlBar);
                return;
        }
    }
}
