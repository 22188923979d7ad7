/*
 * Click listener that passes a stored index, with the clicked view, to a tab or card handler on
 * one of two activity types, chosen by kind.
 */
package com.evdator.english.applet.game.book;

import com.evdator.english.applet.subindex.SubIndexActivity;

public final class BookNavClickListener implements android.view.View.OnClickListener {
    public final int kind;
    /**
     * Held as the shared BaseActivity type. The cast in onClick needs a BookDetailActivity for
     * kind 0 and a SubIndexActivity for any other value.
     */
    public final com.evdator.english.applet.core.BaseActivity activity;
    public final int index;

    public BookNavClickListener(com.evdator.english.applet.core.BaseActivity activity, int index, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (kind) {
            case 0:
                BookDetailActivity.onTabClick((BookDetailActivity) activity, index, view);
                return;
            default:
                SubIndexActivity.onCardClick((SubIndexActivity) activity, index, view);
                return;
        }
    }
}
