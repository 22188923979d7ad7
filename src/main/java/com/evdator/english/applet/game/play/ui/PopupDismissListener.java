/*
 * Tells a bubble view its popup closed. Kind 0 expects a SpeedBubbleView, and any other kind a
 * SubtitleBubbleView.
 */
package com.evdator.english.applet.game.play.ui;

import android.widget.LinearLayout;
import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final LinearLayout target;
    public final int kind;

    public PopupDismissListener(LinearLayout linearLayout, int kind) {
        this.kind = kind;
        this.target = linearLayout;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        switch (this.kind) {
            case 0:
                ((SpeedBubbleView) this.target).onPopupDismissed();
                return;
            default:
                ((SubtitleBubbleView) this.target).onPopupDismissed();
                return;
        }
    }
}
