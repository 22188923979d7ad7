/*
 * When the view is clicked, plays audio for a word fixed at construction by calling the static
 * WordModalDialog.playWordAudio. Both type branches do the same thing, so type does not change the
 * result.
 */
package com.evdator.english.applet.word;

import android.view.View;

public final class WordStringClickListener implements View.OnClickListener {
    public final int type;
    public final WordModalDialog dialog;
    public final String word;

    public WordStringClickListener(WordModalDialog wordModalDialog, String str, int type) {
        this.type = type;
        this.dialog = wordModalDialog;
        this.word = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                String str = this.word;
                WordModalDialog wordModalDialog = this.dialog;
                // getClass() throws NullPointerException if the dialog is null, so a null dialog
                // fails here, before the static call, even though playWordAudio needs no instance.
                wordModalDialog.getClass();
                WordModalDialog.playWordAudio(str);
                return;
            default:
                String str2 = this.word;
                WordModalDialog wordModalDialog2 = this.dialog;
                wordModalDialog2.getClass();
                WordModalDialog.playWordAudio(str2);
                return;
        }
    }
}
