/*
 * Stateless click listener that hands the clicked view to GameActivity.hideSwiperTip.
 */
package com.evdator.english.applet.game.play;

public final class GameViewClickListener implements android.view.View.OnClickListener {
    @Override
    public final void onClick(android.view.View view) {
        GameActivity.hideSwiperTip(view);
    }
}
