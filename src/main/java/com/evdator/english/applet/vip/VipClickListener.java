/*
 * Maps a click to one VipModalDialog action, chosen by the integer type given at construction;
 * several codes lead to the same action.
 */
package com.evdator.english.applet.vip;

import android.view.View;

public final class VipClickListener implements View.OnClickListener {
    public final int type;
    public final VipModalDialog dialog;

    public VipClickListener(VipModalDialog vipModalDialog, int type) {
        this.type = type;
        this.dialog = vipModalDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Codes 1 and 6 open the VIP page, 2 and 7 hide the send tip, and 4 and 9 log out. Code 3,
        // and any value outside 0 to 9, deletes the account. 0 dismisses the refund dialog, 5
        // shows it, and 8 shows the input dialog.
        switch (this.type) {
            case 0:
                this.dialog.dismissRefundDialog();
                return;
            case 1:
                this.dialog.openVipPage();
                return;
            case 2:
                this.dialog.hideSendTip();
                return;
            case 3:
                this.dialog.deleteAccount();
                return;
            case 4:
                this.dialog.logout();
                return;
            case 5:
                this.dialog.showRefundDialog();
                return;
            case 6:
                this.dialog.openVipPage();
                return;
            case 7:
                this.dialog.hideSendTip();
                return;
            case 8:
                this.dialog.showInputDialog();
                return;
            case 9:
                this.dialog.logout();
                return;
            default:
                this.dialog.deleteAccount();
                return;
        }
    }
}
