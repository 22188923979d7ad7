package com.evdator.english.applet.feedback;

import com.evdator.english.applet.databinding.DialogMediaPreviewBinding;

import java.util.ArrayList;
import java.util.List;

import pager.PageCallback;

/**
 * Keeps the page counter in step with the pager and stops playback when the page changes.
 */
public final class PreviewPageChangeListener extends PageCallback {
    final MediaPreviewAdapter adapter;
    final DialogMediaPreviewBinding binding;
    /**
     * Held by reference, so later changes to the list are seen by the counter.
     */
    final List<MediaPreviewItem> pages;

    public PreviewPageChangeListener(DialogMediaPreviewBinding dialogMediaPreviewBinding, MediaPreviewAdapter mediaPreviewAdapter, ArrayList<MediaPreviewItem> arrayList) {
        this.adapter = mediaPreviewAdapter;
        this.binding = dialogMediaPreviewBinding;
        this.pages = arrayList;
    }

    @Override // pager.PageCallback
    public final void onPageChanged(int i) {
        FeedbackActivity.openPreview$setCounter(this.binding, this.pages, i);
        // Called on every page change, so a video started on the previous page does not keep
        // playing.
        this.adapter.releasePlayer();
    }
}
