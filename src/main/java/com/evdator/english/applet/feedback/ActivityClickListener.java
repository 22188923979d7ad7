/*
 * Sends clicks on FeedbackActivity's controls to one of its actions, chosen by a fixed integer
 * given at construction, so one class serves several buttons.
 */
package com.evdator.english.applet.feedback;

import android.view.View;

public final class ActivityClickListener implements View.OnClickListener {
    // Selects which FeedbackActivity handler this listener dispatches to.
    public final int id;
    public final FeedbackActivity activity;

    public ActivityClickListener(FeedbackActivity feedbackActivity, int i) {
        this.id = i;
        this.activity = feedbackActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // 0 opens the picker and 1 to 3 select a feedback type string. Any other value, such as 4,
        // submits the form.
        switch (this.id) {
            case 0:
                this.activity.launchPicker();
                break;
            case 1:
                this.activity.selectType("animation");
                break;
            case 2:
                this.activity.selectType("function");
                break;
            case 3:
                this.activity.selectType("suggestion");
                break;
            default:
                this.activity.submitData();
                break;
        }
    }
}
