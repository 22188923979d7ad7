package com.evdator.english.applet.game.play.dialog;

import android.view.View;

/**
 * Kind 0 shows the knowledge card in the CLOSE scene. Any other kind shows word details. Both use
 * the JSON object fixed at construction.
 */
public final class ResultClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final GameResultDialog owner;
    public final com.google.gson.JsonObject data;

    public ResultClickListener(GameResultDialog owner, com.google.gson.JsonObject data, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                KpCardDialog kpCard;

                (kpCard = this.owner.getKpCard()).show(this.data, KpCardDialog.Scene.CLOSE);

                return;
            }

            default: {

                this.owner.showWordDetail(this.data);

                return;
            }
        }
    }
}
