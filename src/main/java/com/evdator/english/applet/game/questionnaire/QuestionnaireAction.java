/*
 * Wraps one of five QuestionnaireActivity operations as a no-argument Kotlin function, so the
 * chosen operation can be handed to code expecting a Function0 and run later through invoke; the
 * action code is fixed at construction and read on every call.
 */
package com.evdator.english.applet.game.questionnaire;

import com.evdator.english.applet.game.book.BookIndexNavigator;

/**
 * The action code picks the activity call, and every branch returns Unit. Any code above 3
 * falls through to exchangeVip.
 */
public final class QuestionnaireAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int action;
    public final QuestionnaireActivity activity;

    public QuestionnaireAction(QuestionnaireActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final kotlin.Unit invoke() {
        // Negative codes also reach the default branch, so only 0 to 3 select anything other than
        // exchangeVip.
        switch (this.action) {
            case 0:
                // Code 0 opens the book index with empty strings for the second and fourth
                // arguments and questionnaire as the third.
                BookIndexNavigator.start(this.activity, "", "questionnaire", "");
                return kotlin.Unit.INSTANCE;
            case 1:
                this.activity.showCongratulationsModal();
                return kotlin.Unit.INSTANCE;
            case 2:
                this.activity.knowExpress();
                return kotlin.Unit.INSTANCE;
            case 3:
                this.activity.receiveOk();
                return kotlin.Unit.INSTANCE;
            default:
                this.activity.exchangeVip();
                return kotlin.Unit.INSTANCE;
        }
    }
}
