/*
 * Handles clicks on a feedback media item for FeedbackActivity. Id 0 opens the preview at the
 * item's position, and any other id removes the item.
 */
package com.evdator.english.applet.feedback;

import android.view.View;

public final class HolderClickListener implements View.OnClickListener {
    public final int id;
    public final FeedbackActivity activity;
    public final FeedbackMedia media;

    public HolderClickListener(FeedbackActivity feedbackActivity, FeedbackMedia feedbackMedia, int i) {
        this.id = i;
        this.activity = feedbackActivity;
        this.media = feedbackMedia;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                // indexOf gives -1 when the item is no longer in the list, and openPreview
                // receives that value unchanged.
                this.activity.openPreview(this.activity.getMedia().indexOf(this.media));
                break;
            default:
                // Deletes the local file only when one exists, then calls renderMedia so the
                // display matches the shortened list.
                this.activity.getMedia().remove(this.media);
                if (this.media.getLocalFile() != null) this.media.getLocalFile().delete();
                this.activity.renderMedia();
                break;
        }
    }
}
