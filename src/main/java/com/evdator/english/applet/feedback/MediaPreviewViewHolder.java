/*
 * RecyclerView holder for one preview page. It keeps the item's view binding and the owning
 * MediaPreviewAdapter, and its item view is the binding's root. MultiActionClickListener passes it
 * to startVideo.
 */
package com.evdator.english.applet.feedback;

import androidx.recyclerview.widget.RecyclerView;

import com.evdator.english.applet.databinding.ItemMediaPreviewBinding;

public final class MediaPreviewViewHolder extends RecyclerView.ViewHolder {
    final MediaPreviewAdapter adapter;
    private final ItemMediaPreviewBinding binding;

    public MediaPreviewViewHolder(MediaPreviewAdapter mediaPreviewAdapter, ItemMediaPreviewBinding itemMediaPreviewBinding) {
        super(itemMediaPreviewBinding.getRoot());
        this.adapter = mediaPreviewAdapter;
        this.binding = itemMediaPreviewBinding;
    }

    public final ItemMediaPreviewBinding getBinding() {
        return this.binding;
    }
}
