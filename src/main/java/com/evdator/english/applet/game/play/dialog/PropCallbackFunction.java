/*
 * Adapts a prop selection to WordPreviewDialog.onPropPreviewUsed. The PropItem delivered at call
 * time is forwarded with the key and follow-up callback fixed at construction, and Unit is
 * returned.
 */
package com.evdator.english.applet.game.play.dialog;

import com.evdator.english.applet.game.play.prop.PropItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PropCallbackFunction implements Function1<PropItem, Unit> {
    public final WordPreviewDialog owner;
    public final String key;
    public final Function0<Unit> callback;

    public PropCallbackFunction(WordPreviewDialog owner, String key, Function0<Unit> callback) {
        this.owner = owner;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final Unit invoke(PropItem prop) {
        Function0<Unit> callback;

        callback = this.callback;

        // The call order differs from the fields: key, then callback, then the incoming prop.
        this.owner.onPropPreviewUsed(this.key, callback, prop);

        return Unit.INSTANCE;
    }
}
