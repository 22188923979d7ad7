package com.evdator.english.applet.gain;

/**
 * Hands the day strip's callbacks on to its GainActivity.
 */
public final class GainActivityHolder implements GainCallback {
    final GainActivity activity;

    public GainActivityHolder(GainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDaySelected(String date) {
        activity.onDaySelected(date);
    }

    @Override
    public void onNearStart() {
        activity.onNearStart();
    }
}
