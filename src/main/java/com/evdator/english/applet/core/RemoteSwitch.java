/*
 * Holds a preferences handle opened on remote_switch and a lazily built OkHttpClient from
 * HttpClientProvider kind 3, which has 5 second timeouts.
 */
package com.evdator.english.applet.core;

import android.content.SharedPreferences;

import com.tortator.applet.App;

import kotlin.Lazy;

public final class RemoteSwitch {
    private static final boolean DEFAULT_SHOW_SEARCH = false;
    private static final String KEY_SHOW_SEARCH = "isShowSearch";
    private static final String SP_NAME = "remote_switch";
    private static final String TAG = "RemoteSwitch";
    private static SharedPreferences sp;
    public static final RemoteSwitch INSTANCE = new RemoteSwitch();
    /**
     * The client is built on first access, not when the class loads.
     */
    private static final Lazy<Object> http$delegate = kotlin.LazyKt.lazy(new HttpClientProvider(3));

    public static void init(App application) {
        // init must run before sp is used; mode 0 is Context.MODE_PRIVATE.
        sp = application.getApplicationContext().getSharedPreferences(SP_NAME, 0);
    }
}
