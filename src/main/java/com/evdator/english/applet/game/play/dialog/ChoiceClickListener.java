/*
 * Handles a click for a KnowledgeModalDialog. Kind 0 calls finish(false), and any other kind calls
 * finish(true), so one class serves two buttons.
 */
package com.evdator.english.applet.game.play.dialog;

import android.view.View;

public final class ChoiceClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final KnowledgeModalDialog owner;

    public ChoiceClickListener(KnowledgeModalDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 selects the false branch. Every other value, negative ones included, falls to
        // finish(true).
        switch (this.kind) {
            case 0:

                this.owner.finish(false);

                return;

            default:

                this.owner.finish(true);

                return;
        }
    }
}
