package com.evdator.english.applet.game.questionnaire;

import com.evdator.english.applet.game.book.BookIndexNavigator;

/**
 * The action code picks the activity call, and every branch returns A1.d_2.a. Any code above 3
 * falls through to exchangeVip.
 */
public final class QuestionnaireAction implements L1.a_2 {
    public final int action;
    public final QuestionnaireActivity activity;

    public QuestionnaireAction(QuestionnaireActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // L1.a_2
    public final Object a() {
        switch (this.action) {
            case 0:
                // Opens the book index with only the third argument set; the others are empty
                // strings.
                BookIndexNavigator.start(this.activity, "", "questionnaire", "");
                return A1.d_2.a;
            case 1:
                this.activity.showCongratulationsModal();
                return A1.d_2.a;
            case 2:
                this.activity.knowExpress();
                return A1.d_2.a;
            case 3:
                this.activity.receiveOk();
                return A1.d_2.a;
            default:
                this.activity.exchangeVip();
                return A1.d_2.a;
        }
    }
}
