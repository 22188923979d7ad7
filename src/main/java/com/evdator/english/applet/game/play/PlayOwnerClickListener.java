/*
 * Click listener that reports a tap on one word to its GameQuestionDialog. It passes the stored
 * word data and flag, and the clicked view is not forwarded.
 */
package com.evdator.english.applet.game.play;

public final class PlayOwnerClickListener implements android.view.View.OnClickListener {
    public final GameQuestionDialog host;
    public final WordData entry;
    public final boolean flag;

    public PlayOwnerClickListener(GameQuestionDialog host, WordData entry, boolean flag) {
        this.host = host;
        this.entry = entry;
        this.flag = flag;
    }

    @Override
    public final void onClick(android.view.View view) {
        WordData entry = this.entry;
        boolean flag = this.flag;
        host.onWordTapped(entry, flag);
    }
}
