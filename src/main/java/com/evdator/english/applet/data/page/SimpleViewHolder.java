package com.evdator.english.applet.data.page;

import android.view.View;

import androidx.recyclerview.widget.n0_2;

/**
 * Keeps no fields of its own beyond what the superclass holds.
 */
public final  class SimpleViewHolder extends n0_2
{
    public SimpleViewHolder(View itemView) {
        super(itemView);
    }

}
