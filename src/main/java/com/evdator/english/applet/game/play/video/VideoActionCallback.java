/*
 * Holds a VideoAdapter and a kind fixed at construction. Each invoke reads the adapter's current
 * callback and calls it.
 */
package com.evdator.english.applet.game.play.video;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind 0 sends the report, and any other kind forwards a stage tap; both return Unit.INSTANCE.
 */
public final class VideoActionCallback implements Function0<Unit> {
    public final VideoAdapter adapter;
    public final int kind;

    public VideoActionCallback(VideoAdapter videoAdapter, int kind) {
        this.kind = kind;
        this.adapter = videoAdapter;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        VideoAdapter videoAdapter = this.adapter;
        switch (this.kind) {
            case 0:
                // The callback is invoked without a null check, so a null value from the getter
                // throws NullPointerException.
                videoAdapter.getOnReportClick().invoke();
                return Unit.INSTANCE;
            default:
                // Like the report case, this is read fresh on every invoke.
                videoAdapter.getOnStageClick().invoke();
                return Unit.INSTANCE;
        }
    }
}
