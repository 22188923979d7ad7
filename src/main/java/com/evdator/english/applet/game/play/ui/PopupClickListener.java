/*
 * Routes clicks on the subtitle bubble's four options to its handlers: scale up, scale down,
 * English-only mode, and bilingual mode for any kind other than 0 to 2.
 */
package com.evdator.english.applet.game.play.ui;

import android.view.View;

public final class PopupClickListener implements View.OnClickListener {
    public final SubtitleBubbleView bubbleView;
    public final int kind;

    public PopupClickListener(SubtitleBubbleView subtitleBubbleView, int kind) {
        this.kind = kind;
        this.bubbleView = subtitleBubbleView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The clicked view is ignored; the kind fixed at construction alone picks the
                // handler.
                this.bubbleView.onScaleUpClick();
                return;
            case 1:
                this.bubbleView.onScaleDownClick();
                return;
            case 2:
                this.bubbleView.onEnglishModeClick();
                return;
            default:
                this.bubbleView.onBilingualModeClick();
                return;
        }
    }
}
