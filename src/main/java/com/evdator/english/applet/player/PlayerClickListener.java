/*
 * Click handler for XgPlayerView that ignores the clicked view: kind 0 handles fullscreen, 1
 * handles close, and 2 handles play/pause.
 */
package com.evdator.english.applet.player;

import android.view.View;

public final class PlayerClickListener implements View.OnClickListener {

    public final int kind;

    public final XgPlayerView view;

    public PlayerClickListener(XgPlayerView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onClick(View clicked) {
        XgPlayerView view = this.view;
        switch (kind) {
            case 0:
                XgPlayerView.onFullscreenClick(view);
                return;
            case 1:
                XgPlayerView.onCloseClick(view);
                return;
            case 2:
                XgPlayerView.onPlayPauseClick(view);
                return;
            // Any other kind shows the controls and then calls scheduleAutoHide, in that order.
            default:
                view.showControls();
                view.scheduleAutoHide();
                return;
        }
    }
}
