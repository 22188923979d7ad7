/*
 * Wraps a single SearchActivity reference set at construction and adds no other state or behavior.
 */
package com.evdator.english.applet.search;

public final class SearchActivityHolder {
    public final SearchActivity activity;

    public SearchActivityHolder(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }
}
