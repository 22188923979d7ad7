package com.evdator.english.applet.player;

public final class PlaybackTask
        implements L1.a_2 {

    public final int kind;

    public final VideoModalDialog host;

    public PlaybackTask(VideoModalDialog host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    /**
     * Kind 0 hides the host dialog; any other kind returns the host's lazily created value.
     */
    @Override
    public final Object a() {
        switch (kind) {
            case 0:
                this.host.hide();
                return A1.d_2.a;
            default:
                return VideoModalDialog.createLazyValue(this.host);
        }
    }
}
