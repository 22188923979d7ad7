/*
 * Back-press callback whose handler does nothing. The enabled state comes from the constructor and
 * can be changed later through OnBackPressedCallback.setEnabled.
 */
package com.evdator.english.applet.game.play;

import androidx.activity.OnBackPressedCallback;

// Swallows back presses while enabled.
public final class PlayBackCallback extends OnBackPressedCallback {
    @Override
    public final void handleOnBackPressed() {}

    public PlayBackCallback(boolean enabled) {
        super(enabled);
    }
}
