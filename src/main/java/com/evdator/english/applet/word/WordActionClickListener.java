/*
 * Sends a click to a WordModalDialog action chosen by the type fixed at construction: 0 calls
 * dismissDialog(true, true), 1 calls handleReanswer, and 2 or any other value calls
 * dismissDialog(false, true).
 */
package com.evdator.english.applet.word;

import android.view.View;

public final class WordActionClickListener implements View.OnClickListener {
    public final int type;
    public final WordModalDialog dialog;

    public WordActionClickListener(WordModalDialog wordModalDialog, int type) {
        this.type = type;
        this.dialog = wordModalDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Case 2 and the default branch are identical, so every code other than 0 and 1 behaves
        // the same.
        switch (this.type) {
            case 0:
                this.dialog.dismissDialog(true, true);
                return;
            case 1:
                this.dialog.handleReanswer();
                return;
            case 2:
                this.dialog.dismissDialog(false, true);
                return;
            default:
                this.dialog.dismissDialog(false, true);
                return;
        }
    }
}
