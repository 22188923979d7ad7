package com.evdator.english.applet.gain;

/**
 * Receives the day strip's selection and its request for earlier days.
 */
public interface GainCallback {
    void onDaySelected(String date);

    void onNearStart();
}
