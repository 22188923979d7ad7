/*
 * Routes clicks on the video stage to the stage view's callbacks. Kind 0 fires the stage callback,
 * and any other kind fires the report callback.
 */
package com.evdator.english.applet.game.play.video;

import android.view.View;

public final class VideoStageClickListener implements View.OnClickListener {
    public final VideoStageView stageView;
    public final int kind;

    public VideoStageClickListener(VideoStageView videoStageView, int kind) {
        this.kind = kind;
        this.stageView = videoStageView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                kotlin.jvm.functions.Function0<kotlin.Unit> onStageClick = this.stageView.getOnStageClick();
                // A null callback makes the click a no-op.
                if (onStageClick != null) onStageClick.invoke();
                return;
            default:
                kotlin.jvm.functions.Function0<kotlin.Unit> onReportClick = this.stageView.getOnReportClick();
                // Callbacks are read at click time, so one assigned after the listener was set is
                // still used.
                if (onReportClick != null) onReportClick.invoke();
                return;
        }
    }
}
