package com.evdator.english.applet.search;

import app.compat.ActionScope;
import callbacks.ActionCallback;

/**
 * One callback class serves three handlers, chosen by the type fixed at construction.
 */
public final class SearchActivityCallback implements ActionCallback {
    public final int type;
    public final SearchActivity activity;

    public SearchActivityCallback(SearchActivity searchActivity, int type) {
        this.type = type;
        this.activity = searchActivity;
    }

    @Override // callbacks.ActionCallback
    public final Object invoke(Object obj) {
        // Each branch casts the argument to its own type, so a mismatched argument throws
        // ClassCastException.
        switch (this.type) {
            case 0:
                return SearchActivity.onSeriesScrolled(this.activity, ((Float) obj).floatValue());
            case 1:
                return SearchActivity.onSeriesClicked(this.activity, (SearchItem) obj);
            // Any type other than 0 or 1 lands here.
            default:
                return SearchActivity.onImmersiveInsets(this.activity, (ActionScope) obj);
        }
    }
}
