/*
 * Builds the content view for one of the two control bar popups, chosen by kind. Kind 0 makes a
 * speed bubble and any other kind a subtitle bubble. Each bubble's pick hooks are wired to
 * ControlBarCallback kinds that forward to the bar's callbacks.
 */
package com.evdator.english.applet.game.play.ui;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class ControlBarPopupFactory implements Function0<Object> {
    public final Context context;
    public final GameControlBarView controlBar;
    public final int kind;

    public ControlBarPopupFactory(Context context, GameControlBarView gameControlBarView, int kind) {
        this.kind = kind;
        this.context = context;
        this.controlBar = gameControlBarView;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Context context = this.context;
        GameControlBarView gameControlBarView = this.controlBar;
        switch (this.kind) {
            case 0:
                GameControlBarView.Companion controlBarCompanion = GameControlBarView.Companion;
                // Every invoke builds a fresh view, so any state held by an earlier bubble is not
                // carried over.
                SpeedBubbleView panel = new SpeedBubbleView(context);
                // Kind 2 routes the picked rate Float to the bar's onSpeedPick.
                panel.setOnPick(new ControlBarCallback(gameControlBarView, 2));
                return panel;
            default:
                GameControlBarView.Companion controlBarCompanion2 = GameControlBarView.Companion;
                SubtitleBubbleView panel2 = new SubtitleBubbleView(context);
                // Kind 0 carries the subtitle pick and kind 1 the scale toggle, matching
                // ControlBarCallback's switch.
                panel2.setOnPick(new ControlBarCallback(gameControlBarView, 0));
                panel2.setOnScale(new ControlBarCallback(gameControlBarView, 1));
                return panel2;
        }
    }
}
