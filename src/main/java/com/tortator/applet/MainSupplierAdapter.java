/*
 * Wraps a MainActivity as a no-argument function whose kind picks one action. It either runs one
 * of two MainActivity setup steps and returns its result, or launches UserAgreementActivity or
 * ProtocolActivity.
 */
package com.tortator.applet;

import android.content.Intent;

import com.evdator.english.applet.protocol.ProtocolActivity;
import com.evdator.english.applet.protocol.UserAgreementActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** No-argument callback holding a {@link MainActivity}, dispatching by kind. */
public final class MainSupplierAdapter implements Function0<Object> {
    /**
     * 0 and 1 run the two setup handlers, 2 opens the user agreement, and any other value opens
     * ProtocolActivity.
     */
    public final int kind;

    public final MainActivity activity;

    public MainSupplierAdapter(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return MainActivity.onCreateForceShow(activity);
            case 1:
                return MainActivity.onCreateAfterConsent(activity);
            // Launch branches build an explicit Intent from the held activity and return
            // Unit.INSTANCE, since startActivity gives no value.
            case 2:
                activity.startActivity(new Intent(activity, UserAgreementActivity.class));
                return Unit.INSTANCE;
            default:
                activity.startActivity(new Intent(activity, ProtocolActivity.class));
                return Unit.INSTANCE;
        }
    }
}
