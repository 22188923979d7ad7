/*
 * Sends a click to one of the activity's handlers, chosen by the kind fixed at construction: 0
 * calls openIntroduction, 1 onPlayButtonClick and 2 openDataList, each with the activity and the
 * clicked view, while any other value, negatives included, calls goIntroduction without the view.
 */
package com.evdator.english.applet.data.page;

import android.view.View;

public final  class DataDetailClickListener implements View.OnClickListener
{
    public final DataDetailActivity activity;
    public final int kind;


    public DataDetailClickListener (DataDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: DataDetailActivity.openIntroduction(activity, view);
                return;
            case 1: DataDetailActivity.onPlayButtonClick(activity, view);
                return;
            case 2: DataDetailActivity.openDataList(activity, view);
                return;
            default: activity.goIntroduction();
        }
    }

}
