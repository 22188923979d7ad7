/*
 * Sends a click to one of two static SubIndexActivity handlers, chosen by the type fixed at
 * construction: 0 goes to onLevelWrapperClick, and any other value goes to onShowLevelModalClick.
 * Both handlers get the activity and the clicked view.
 */
package com.evdator.english.applet.subindex;

import android.view.View;

public final class SubIndexClickListener implements View.OnClickListener {
    public final int type;
    public final SubIndexActivity activity;

    public SubIndexClickListener(SubIndexActivity subIndexActivity, int type) {
        this.type = type;
        this.activity = subIndexActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                SubIndexActivity.onLevelWrapperClick(this.activity, view);
                return;
            default:
                SubIndexActivity.onShowLevelModalClick(this.activity, view);
                return;
        }
    }
}
