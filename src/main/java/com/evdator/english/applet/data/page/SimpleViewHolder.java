/*
 * Wraps a given item view in a ViewHolder with no extra state.
 */
package com.evdator.english.applet.data.page;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final  class SimpleViewHolder extends RecyclerView.ViewHolder
{
    public SimpleViewHolder(View itemView) {
        super(itemView);
    }

}
