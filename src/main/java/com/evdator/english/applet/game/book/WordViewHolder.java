/*
 * RecyclerView view holder that keeps direct references to a word row's divider and three text
 * views, so binding code can set them without repeated lookups. The row's LinearLayout becomes the
 * holder's itemView.
 */
package com.evdator.english.applet.game.book;

import androidx.recyclerview.widget.RecyclerView;

public final class WordViewHolder extends RecyclerView.ViewHolder {
    /**
     * Owning adapter, package-visible so other classes in this package can reach it through the
     * holder.
     */
    final WordTableAdapter adapter;
    private final android.view.View divider;
    private final android.widget.TextView tvWord;
    private final android.widget.TextView tvPhonetic;
    private final android.widget.TextView tvDefs;

    public WordViewHolder(WordTableAdapter adapter, android.widget.LinearLayout layout, android.view.View divider, android.widget.TextView tvWord, android.widget.TextView tvPhonetic, android.widget.TextView tvDefs) {
        super(layout);
        this.adapter = adapter;
        this.divider = divider;
        this.tvWord = tvWord;
        this.tvPhonetic = tvPhonetic;
        this.tvDefs = tvDefs;
    }

    public final android.view.View getDivider() {
        return divider;
    }

    public final android.widget.TextView getTvDefs() {
        return tvDefs;
    }

    public final android.widget.TextView getTvPhonetic() {
        return tvPhonetic;
    }

    public final android.widget.TextView getTvWord() {
        return tvWord;
    }
}
