/*
 * On click, reads the word from the WordParam and passes it to the static
 * WordModalDialog.playWordAudio. The word is read at click time, not at construction, so later
 * changes in the param take effect. Both type branches are identical.
 */
package com.evdator.english.applet.word;

import android.view.View;

public final class WordTextClickListener implements View.OnClickListener {
    public final int type;
    public final WordModalDialog dialog;
    public final WordParam param;

    public WordTextClickListener(WordModalDialog wordModalDialog, WordParam wordParam, int type) {
        this.type = type;
        this.dialog = wordModalDialog;
        this.param = wordParam;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                String word = this.param.getWord();
                WordModalDialog wordModalDialog = this.dialog;
                // getClass() throws NullPointerException for a null dialog before the static call,
                // even though playWordAudio itself needs no instance.
                wordModalDialog.getClass();
                WordModalDialog.playWordAudio(word);
                return;
            default:
                String word2 = this.param.getWord();
                WordModalDialog wordModalDialog2 = this.dialog;
                wordModalDialog2.getClass();
                WordModalDialog.playWordAudio(word2);
                return;
        }
    }
}
