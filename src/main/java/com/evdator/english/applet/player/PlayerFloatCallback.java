package com.evdator.english.applet.player;

public final class PlayerFloatCallback implements L1.l_2 {

    public final int kind;

    public final XgPlayerView view;

    public PlayerFloatCallback(XgPlayerView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    /**
     * Kind 0 previews a seek, any other kind commits it. A null value throws NullPointerException
     * on unboxing.
     */
    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        float floatValue = (Float) value;
        switch (kind) {
            case 0:
                XgPlayerView.previewSeek(this.view, floatValue);
                return A1.d_2.a;
            default:
                XgPlayerView.commitSeek(this.view, floatValue);
                return A1.d_2.a;
        }
    }
}
