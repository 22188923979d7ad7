package com.evdator.english.applet.game.play.dialog;

import com.evdator.english.applet.game.play.prop.PropItem;

import callbacks.ActionCallback;
import callbacks.ClickCallback;

/**
 * Single-argument callback. The argument must be a PropItem, which is forwarded with key and the
 * stored callback to onPropPreviewUsed. The result is always UnitValue.
 */
public final class PropCallbackFunction implements ActionCallback {
    public final WordPreviewDialog owner;
    public final String key;
    public final ClickCallback callback;

    public PropCallbackFunction(WordPreviewDialog owner, String key, ClickCallback callback) {
        this.owner = owner;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object prop) {
        ClickCallback callback;

        callback = this.callback;

        WordPreviewDialog.onPropPreviewUsed(this.owner, this.key, callback, (PropItem) prop);

        return common.UnitValue.INSTANCE;
    }
}
