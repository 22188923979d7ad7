/*
 * Click listener that relays a click to one of three static BookDetailActivity handlers, chosen by
 * the kind given at construction. It passes on the activity and the clicked view.
 */
package com.evdator.english.applet.game.book;

public final class BookDetailClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final BookDetailActivity activity;

    public BookDetailClickListener(BookDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        // 0 routes to onBackClick, 1 to onSetupDoneClick, and every other value to
        // onWordTableClick.
        switch (kind) {
            case 0:
                BookDetailActivity.onBackClick(activity, view);
                return;
            case 1:
                BookDetailActivity.onSetupDoneClick(activity, view);
                return;
            default:
                BookDetailActivity.onWordTableClick(activity, view);
                return;
        }
    }
}
