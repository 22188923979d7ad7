package com.evdator.english.applet.game.play.video;

import callbacks.ActionCallback;
import unit.UnitValue;

/**
 * Kind 0 sends the report, and any other kind notifies a skip; both return UnitValue.INSTANCE.
 */
public final class VideoActionCallback implements ActionCallback {
    public final VideoAdapter adapter;
    public final int kind;

    public VideoActionCallback(VideoAdapter videoAdapter, int kind) {
        this.kind = kind;
        this.adapter = videoAdapter;
    }

    @Override // callbacks.ActionCallback
    public final Object invoke() {
        VideoAdapter videoAdapter = this.adapter;
        switch (this.kind) {
            case 0:
                VideoAdapter.sendReport(videoAdapter);
                return UnitValue.INSTANCE;
            default:
                VideoAdapter.notifySkip(videoAdapter);
                return UnitValue.INSTANCE;
        }
    }
}
