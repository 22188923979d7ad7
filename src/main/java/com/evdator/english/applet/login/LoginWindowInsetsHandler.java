/*
 * Adapts LoginActivity.applyWindowInsets to a two-argument Kotlin function; the arguments must be
 * a View and a WindowInsetsCompat or the casts throw, and the result is always Unit.
 */
package com.evdator.english.applet.login;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

public final class LoginWindowInsetsHandler implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object view, Object windowInsets) {
        LoginActivity.applyWindowInsets((View) view, (WindowInsetsCompat) windowInsets);
        return kotlin.Unit.INSTANCE;
    }
}
