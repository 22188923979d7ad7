/*
 * Releases a video player when a dialog closes. With id 0 the target is cast to
 * MediaPreviewAdapter and releasePlayer is called; any other id casts it to VideoModalDialog and
 * calls release, so a mismatched pair fails with ClassCastException.
 */
package com.evdator.english.applet.feedback;

import android.content.DialogInterface;

import com.evdator.english.applet.player.VideoModalDialog;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int id;
    public final Object target;

    public DialogDismissListener(int i, Object obj) {
        this.id = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.id) {
            case 0:
                ((MediaPreviewAdapter) this.target).releasePlayer();
                break;
            default:
                ((VideoModalDialog) this.target).release();
                break;
        }
    }
}
