/*
 * Holds one RecyclerView item: the FrameLayout root goes to the base ViewHolder as its item view,
 * and the image and text views are kept with getters so the adapter can fill them on each bind
 * without looking them up again. The adapter reference is stored as given.
 */
package com.evdator.english.applet.data.page;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final  class ImageTextViewHolder extends RecyclerView.ViewHolder
{
    public final ImageView getImageView() {
        return this.imageView;
    }

    public final TextView getTextView() {
        return this.textView;
    }

    public ImageTextViewHolder(DataDetailAdapter adapter, FrameLayout root, ImageView imageView, TextView textView) {
        super(root);
        this.adapter = adapter;
        this.root = root;
        this.imageView = imageView;
        this.textView = textView;
    }

    private final FrameLayout root;
    private final ImageView imageView;
    private final TextView textView;
    final DataDetailAdapter adapter;

}
