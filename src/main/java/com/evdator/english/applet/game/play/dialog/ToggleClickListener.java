/*
 * Handles a click by calling openGainTab on its GameResultDialog with the boolean fixed at
 * construction. Two instances can therefore serve the two values.
 */
package com.evdator.english.applet.game.play.dialog;

import android.view.View;

public final class ToggleClickListener implements android.view.View.OnClickListener {
    public final GameResultDialog owner;
    public final boolean enabled;

    public ToggleClickListener(GameResultDialog owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final void onClick(View view) {

        this.owner.openGainTab(this.enabled);
    }
}
