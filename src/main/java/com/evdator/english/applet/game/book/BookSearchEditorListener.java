/*
 * Editor-action listener for search fields. Kind 0 delegates the whole event to BookIndexActivity.
 * Any other kind starts a VipModalDialog search on a search or done action.
 */
package com.evdator.english.applet.game.book;

import android.view.KeyEvent;

public final class BookSearchEditorListener implements android.widget.TextView.OnEditorActionListener {
    public final int kind;
    public final Object target;

    public BookSearchEditorListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(android.widget.TextView view, int actionId, KeyEvent event) {
        switch (kind) {
            case 0:
                return BookIndexActivity.onEditorAction((BookIndexActivity) target, view, actionId, event);
            default: {
                boolean handled;
                // 3 and 6 are EditorInfo.IME_ACTION_SEARCH and IME_ACTION_DONE. Returning false
                // for any other action lets the system apply its default handling.
                if (actionId != 3 && actionId != 6) {
                    handled = false;
                } else {
                    ((com.evdator.english.applet.vip.VipModalDialog) target).search();
                    handled = true;
                }
                return handled;
            }
        }
    }
}
