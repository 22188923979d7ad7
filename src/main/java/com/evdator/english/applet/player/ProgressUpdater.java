/*
 * Reposts itself on the owner view after each tick, so ticking continues until the callback is
 * removed from the view.
 */
package com.evdator.english.applet.player;

/** 播放进度滴答：每 100ms 触发一次。 */
public final class ProgressUpdater
        implements Runnable {

    final XgPlayerView owner;

    public ProgressUpdater(XgPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        XgPlayerView.tick(this.owner);
        this.owner.postDelayed(this, 100L);
    }
}
