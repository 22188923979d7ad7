/*
 * Float callback for XgPlayerView: kind 0 passes the value to previewSeek, and any other kind
 * passes it to commitSeek.
 */
package com.evdator.english.applet.player;

public final class PlayerFloatCallback implements kotlin.jvm.functions.Function1<Float, kotlin.Unit> {

    public final int kind;

    public final XgPlayerView view;

    public PlayerFloatCallback(XgPlayerView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final kotlin.Unit invoke(Float value) {
        int kind = this.kind;
        // Unboxing means a null argument throws NullPointerException before either seek runs.
        float floatValue = value;
        switch (kind) {
            case 0:
                XgPlayerView.previewSeek(this.view, floatValue);
                return kotlin.Unit.INSTANCE;
            default:
                XgPlayerView.commitSeek(this.view, floatValue);
                return kotlin.Unit.INSTANCE;
        }
    }
}
