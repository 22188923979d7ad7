package com.evdator.english.applet.search;

/**
 * Passes the query string unchanged to the superclass constructor and adds no state.
 */
public final class SearchQuery extends androidx.dynamicanimation.animation.d_2 {
    public SearchQuery(String query) {
        super(query);
    }
}
