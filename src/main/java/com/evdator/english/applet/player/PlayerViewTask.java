/*
 * Runnable for XgPlayerView: kind 0 hides the controls via setControlsVisible(false, true), and
 * any other kind calls healPlayback.
 */
package com.evdator.english.applet.player;

public final class PlayerViewTask
        implements Runnable {

    public final int kind;

    public final XgPlayerView view;

    public PlayerViewTask(XgPlayerView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        XgPlayerView view = this.view;
        switch (kind) {
            case 0:
                view.setControlsVisible(false, true);
                return;
            default:
                XgPlayerView.healPlayback(view);
                return;
        }
    }
}
