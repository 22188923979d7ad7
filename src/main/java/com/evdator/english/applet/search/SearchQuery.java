/*
 * An abstract FloatPropertyCompat whose constructor only passes its string to the superclass as
 * the property name; subclasses supply the value getter and setter.
 */
package com.evdator.english.applet.search;

public abstract class SearchQuery extends androidx.dynamicanimation.animation.FloatPropertyCompat<Object> {
    public SearchQuery(String query) {
        super(query);
    }
}
