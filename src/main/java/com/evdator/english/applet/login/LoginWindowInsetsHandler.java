package com.evdator.english.applet.login;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

public final class LoginWindowInsetsHandler implements L1.p_2 {
    @Override // L1.p_2
    public final Object e(Object view, Object windowInsets) {
        // Both arguments arrive untyped and must be a View and a WindowInsetsCompat, or the casts
        // throw.
        return LoginActivity.applyWindowInsets((View) view, (WindowInsetsCompat) windowInsets);
    }
}
