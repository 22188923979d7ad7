/*
 * Click listener that forwards a click, with the activity and view, to one of three static
 * GainActivity handlers chosen by the kind fixed at construction.
 */
package com.evdator.english.applet.gain;

public final class GainClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final GainActivity activity;

    public GainClickListener(GainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        // Kind 0 goes to onSelectClick and 1 to onBackClick. Every other value, not just 2, falls
        // through to onConfirmClick.
        switch (kind) {
            case 0:
                GainActivity.onSelectClick(activity, view);
                return;
            case 1:
                GainActivity.onBackClick(activity, view);
                return;
            default:
                GainActivity.onConfirmClick(activity, view);
                return;
        }
    }
}
