package com.tortator.applet;

import android.content.Intent;

import callbacks.ClickCallback;
import com.evdator.english.applet.protocol.ProtocolActivity;
import com.evdator.english.applet.protocol.UserAgreementActivity;
import units.UnitValue;

/** No-argument callback holding a {@link MainActivity}, dispatching by kind. */
public final class MainSupplierAdapter implements ClickCallback {
    public final int kind;

    public final MainActivity activity;

    public MainSupplierAdapter(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Object call() {
        // Kinds 0 and 1 return the handler's result; 2 opens UserAgreementActivity; any other
        // value opens ProtocolActivity.
        switch (kind) {
            case 0:
                return MainActivity.onCreateForceShow(activity);
            case 1:
                return MainActivity.onCreateAfterConsent(activity);
            case 2:
                // The held activity is both the Intent's context and the caller of startActivity.
                activity.startActivity(new Intent(activity, UserAgreementActivity.class));
                return UnitValue.INSTANCE;
            default:
                activity.startActivity(new Intent(activity, ProtocolActivity.class));
                return UnitValue.INSTANCE;
        }
    }
}
