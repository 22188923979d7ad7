/*
 * Click listener that sends a click to BookIndexActivity's search or clear handler, depending on
 * the kind fixed at construction.
 */
package com.evdator.english.applet.game.book;

public final class BookIndexClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final BookIndexActivity activity;

    public BookIndexClickListener(BookIndexActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        // Only 0 means search. Any other kind, including negative values, runs the clear handler.
        switch (kind) {
            case 0:
                BookIndexActivity.onSearchClick(activity, view);
                return;
            default:
                BookIndexActivity.onClearClick(activity, view);
                return;
        }
    }
}
