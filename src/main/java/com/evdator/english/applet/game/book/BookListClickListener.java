/*
 * Click listener for list cells and carousel cards. On click it hands the stored position, with
 * either the clicked view or a card layout from the view holder, to a static handler of the
 * target.
 */
package com.evdator.english.applet.game.book;

import android.view.KeyEvent;

/**
 * Kind 0 expects a BookListActivity target with data of type JsonObject. Other kinds expect a
 * HotSeriesCarousel with a HotSeriesViewHolder, so the pair must match kind.
 */
public final class BookListClickListener implements android.view.View.OnClickListener {
    public final int kind;
    /**
     * Typed as KeyEvent.Callback so one field can hold either an Activity or a View, since both
     * implement that interface.
     */
    public final KeyEvent.Callback target;
    public final Object data;
    /**
     * Position captured when the listener was created, not read back from an adapter at click
     * time.
     */
    public final int position;

    public BookListClickListener(KeyEvent.Callback target, Object data, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.position = position;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (kind) {
            case 0: {
                int position = this.position;
                BookListActivity.onBookCellClick((BookListActivity) target, (com.google.gson.JsonObject) data, position, view);
                return;
            }
            default: {
                // The clicked view is not passed on here. Instead the card layout is fetched from
                // the holder at the moment of the click.
                android.widget.FrameLayout layout = ((com.evdator.english.applet.search.HotSeriesCarousel.HotSeriesViewHolder) data).getCard();
                com.evdator.english.applet.search.HotSeriesCarousel.handleCardClick((com.evdator.english.applet.search.HotSeriesCarousel) target, layout, position);
                return;
            }
        }
    }
}
