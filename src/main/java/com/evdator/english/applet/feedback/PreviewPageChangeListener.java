/*
 * Keeps the preview dialog in step with ViewPager2 page changes. On each selected page it updates
 * the counter text and releases the adapter's player.
 */
package com.evdator.english.applet.feedback;

import com.evdator.english.applet.databinding.DialogMediaPreviewBinding;

import java.util.ArrayList;
import java.util.List;

import androidx.viewpager2.widget.ViewPager2;

public final class PreviewPageChangeListener extends ViewPager2.OnPageChangeCallback {
    final MediaPreviewAdapter adapter;
    final DialogMediaPreviewBinding binding;
    final List<MediaPreviewItem> pages;

    public PreviewPageChangeListener(DialogMediaPreviewBinding dialogMediaPreviewBinding, MediaPreviewAdapter mediaPreviewAdapter, ArrayList<MediaPreviewItem> arrayList) {
        this.adapter = mediaPreviewAdapter;
        this.binding = dialogMediaPreviewBinding;
        this.pages = arrayList;
    }

    @Override // ViewPager2.OnPageChangeCallback
    public final void onPageSelected(int i) {
        // The counter is one-based, so position 0 of 5 pages shows "1 / 5".
        this.binding.tvCounter.setText((i + 1) + " / " + this.pages.size());
        // Runs on every selection, whatever type of page is left or entered.
        this.adapter.releasePlayer();
    }
}
