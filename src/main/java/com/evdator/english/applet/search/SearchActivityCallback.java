/*
 * Routes one Kotlin function-object callback to one of three static SearchActivity handlers,
 * chosen by the type fixed at construction: 0 passes a Float scroll value, 1 passes a SearchItem,
 * and any other value passes an Insets.
 */
package com.evdator.english.applet.search;

import androidx.core.graphics.Insets;
import kotlin.Unit;

public final class SearchActivityCallback implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int type;
    public final SearchActivity activity;

    public SearchActivityCallback(SearchActivity searchActivity, int type) {
        this.type = type;
        this.activity = searchActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to the type the chosen handler expects, so a mismatched object
        // throws ClassCastException and a null Float throws NullPointerException; each branch
        // returns Unit because Function1 must return a value.
        switch (this.type) {
            case 0:
                SearchActivity.onSeriesScrolled(this.activity, ((Float) obj).floatValue());
                return Unit.INSTANCE;
            case 1:
                SearchActivity.onSeriesClicked(this.activity, (SearchItem) obj);
                return Unit.INSTANCE;
            default:
                SearchActivity.onImmersiveInsets(this.activity, (Insets) obj);
                return Unit.INSTANCE;
        }
    }
}
