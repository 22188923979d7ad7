/*
 * One click listener shared by several screens. The id picks the action and decides how the three
 * untyped objects are cast.
 */
package com.evdator.english.applet.feedback;

import android.view.View;

import com.evdator.english.applet.game.book.BookIndexActivity;
import com.evdator.english.applet.game.play.dialog.WordPreviewDialog;
import com.evdator.english.applet.search.SearchActivity;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;
    public final Object first;
    public final Object second;

    public MultiActionClickListener(Object obj, Object obj2, Object obj3, int i) {
        this.id = i;
        this.target = obj;
        this.first = obj2;
        this.second = obj3;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v2) {
        // 0 starts video in the adapter for the given holder and item. 1 passes two JsonObjects
        // and the clicked view to onSeriesClick, and 2 passes a String and a callback to
        // revealAnswerFree. Any other id passes two Strings and the view to onTagClick. Objects of
        // other types throw ClassCastException at click time.
        switch (this.id) {
            case 0:
                ((MediaPreviewAdapter) this.target).startVideo((MediaPreviewViewHolder) this.first, (MediaPreviewItem) this.second);
                break;
            case 1:
                BookIndexActivity.onSeriesClick((BookIndexActivity) this.target, (com.google.gson.JsonObject) this.first, (com.google.gson.JsonObject) this.second, v2);
                break;
            case 2:
                WordPreviewDialog.revealAnswerFree((WordPreviewDialog) this.target, (String) this.first, (kotlin.jvm.functions.Function0<kotlin.Unit>) this.second);
                break;
            default:
                SearchActivity.onTagClick((SearchActivity) this.target, (String) this.first, (String) this.second, v2);
                break;
        }
    }
}
