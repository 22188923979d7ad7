/*
 * Click listener that either runs a stored no-argument callback or passes it, with the view, to
 * QuestionnaireActivity.onBubbleButtonClick.
 */
package com.evdator.english.applet.game.play;

import com.evdator.english.applet.game.questionnaire.QuestionnaireActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlayClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final Function0<Unit> callback;

    public PlayClickListener(Function0<Unit> callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onClick(android.view.View view) {
        // Kinds 0, 1 and 2 behave identically, each invoking the callback directly. Only other
        // values go through the questionnaire handler.
        switch (kind) {
            case 0: {
                callback.invoke();
                return;
            }
            case 1: {
                callback.invoke();
                return;
            }
            case 2: {
                callback.invoke();
                return;
            }
            default:
                QuestionnaireActivity.onBubbleButtonClick(callback, view);
                return;
        }
    }
}
