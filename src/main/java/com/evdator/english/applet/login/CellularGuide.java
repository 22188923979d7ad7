/*
 * Holds one shared instance, the choices a user can make in the cellular guide dialog, and a
 * helper that reports guide events to SlsLogger.
 */
package com.evdator.english.applet.login;

import com.evdator.english.applet.core.SlsLogger;

import kotlin.Pair;

public final class CellularGuide {

    public static final CellularGuide INSTANCE = new CellularGuide();
    private static final String SETTINGS_PACKAGE = "com.android.settings";
    private static final String TAG = "CellularGuide";

    /** What the user chose in the cellular guide dialog. */
    public enum Action { WENT_TO_SETTINGS, USE_SMS }

    public static void logGuideEvent(String event, String variant) {
        // Each event is logged at info level as four key-value pairs: a fixed message, the given
        // event and variant, and the CellularGuide tag as its source.
        SlsLogger.logInfo(new Pair[]{new Pair<>("message", "一键登录引导弹窗"), new Pair<>("event", event), new Pair<>("variant", variant), new Pair<>("from", TAG)});
    }
}
