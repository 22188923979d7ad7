/*
 * Self-reposting poll loop on the controller's handler. Each run calls the controller's tick and
 * schedules itself again only while the tick returns true and the loop token is unchanged.
 */
package com.evdator.english.applet.game.play.video;

import kotlin.jvm.functions.Function0;

public final class VideoPollingRunnable implements Runnable {
    final VideoController controller;

    public VideoPollingRunnable(VideoController videoController) {
        this.controller = videoController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The token is read before the tick, so a playback restarted during the tick makes this
        // stale loop stop.
        int generation = this.controller.getLoopToken();
        // A null tick ends the loop, and a tick returning something other than a Boolean throws
        // ClassCastException.
        Function0<Object> actionCallback = this.controller.getTick();
        // Polls again every 60 ms while allowed and no newer playback has started.
        if (actionCallback != null && ((Boolean) actionCallback.invoke()).booleanValue() && generation == this.controller.getLoopToken()) {
            this.controller.getHandler().postDelayed(this, 60L);
        }
    }
}
