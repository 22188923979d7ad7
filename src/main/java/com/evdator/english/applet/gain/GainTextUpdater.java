/*
 * Deferred task that styles a TextView when run. It passes the view, target and stored flag to one
 * of two static helpers picked by kind.
 */
package com.evdator.english.applet.gain;

public final class GainTextUpdater implements Runnable {
    public final int kind;
    public final android.widget.TextView view;
    /**
     * The real type must match kind: a GainActivity for kind 0 and a VipModalDialog for any other
     * value. Otherwise the cast in run throws ClassCastException.
     */
    public final Object target;
    public final boolean flag;

    public GainTextUpdater(android.widget.TextView view, Object target, boolean flag, int kind) {
        this.kind = kind;
        this.view = view;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // Only kind 0 reaches GainActivity, and any other value uses the VIP dialog helper.
        switch (kind) {
            case 0: {
                boolean flag = this.flag;
                GainActivity.applyGainText(view, (GainActivity) target, flag);
                return;
            }
            default: {
                boolean flag = this.flag;
                com.evdator.english.applet.vip.VipModalDialog.applyGradient(view,
                        (com.evdator.english.applet.vip.VipModalDialog) target, flag);
                return;
            }
        }
    }
}
