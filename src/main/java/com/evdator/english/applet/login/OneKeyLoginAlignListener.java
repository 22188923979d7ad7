/*
 * Positions custom overlay views on the one-key login auth page. Each layout pass first moves the
 * close button below the status bar. Once the SDK's number and login views are measured, it places
 * the logo, slogan and SMS button at fixed dp offsets from them and removes itself. It also
 * removes itself if those views cannot be found.
 */
package com.evdator.english.applet.login;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.evdator.english.applet.core.SlsLogger;

import kotlin.Pair;

public final class OneKeyLoginAlignListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final View root;
    final View btnClose;
    final OneKeyLoginManager manager;
    /**
     * Display density, used to convert the dp offsets below to pixels.
     */
    final float density;
    final View logoBlock;
    final View sloganBlock;
    final View btnSms;

    public OneKeyLoginAlignListener(View root, View btnClose, OneKeyLoginManager oneKeyLogin, float density, View logoBlock, View sloganBlock, View btnSms) {
        this.root = root;
        this.btnClose = btnClose;
        this.manager = oneKeyLogin;
        this.density = density;
        this.logoBlock = logoBlock;
        this.sloganBlock = sloganBlock;
        this.btnSms = btnSms;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        View root = this.root;
        WindowInsetsCompat rootWindowInsets = ViewCompat.getRootWindowInsets(root);
        Insets statusBarInsets;
        int statusBarHeight;
        // Missing insets, or no status bar inset, give a height of 0, which leaves the close
        // button's margin unchanged.
        if (rootWindowInsets != null && (statusBarInsets = rootWindowInsets.getInsets(WindowInsetsCompat.Type.statusBars())) != null) {
            statusBarHeight = statusBarInsets.top;
        } else {
            statusBarHeight = 0;
        }
        View view = this.btnClose;
        if (view != null && statusBarHeight > 0) {
            OneKeyLoginManager.setTopMargin(this.manager, view, statusBarHeight);
        }
        View popupRoot = this.root.getRootView();
        // The SDK views are looked up by resource name under the app's package, searching from the
        // window's root view rather than the overlay.
        View numberView = popupRoot.findViewById(root.getResources().getIdentifier("authsdk_number_view", "id", root.getContext().getPackageName()));
        View loginView = popupRoot.findViewById(root.getResources().getIdentifier("authsdk_login_view", "id", root.getContext().getPackageName()));
        if (numberView == null || loginView == null) {
            // Without either SDK view no later pass could align anything, so the listener is
            // removed and a warning logged.
            this.root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            SlsLogger.logWarn(new Pair[]{new Pair<>("message", "一键登录授权页叠层无法对齐"), new Pair<>("from", "OneKeyLogin.alignOverlay")});
            return;
        }
        // The auth page views are not measured yet; wait for a later layout pass.
        if (numberView.getHeight() == 0 || loginView.getHeight() == 0 || this.root.getHeight() == 0) {
            return;
        }
        // Removed before any margin changes so the alignment is applied only once.
        this.root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int[] overlayLocation = new int[2];
        this.root.getLocationInWindow(overlayLocation);
        int[] numberLocation = new int[2];
        numberView.getLocationInWindow(numberLocation);
        // Subtracting the overlay's window position gives tops measured from the overlay's own
        // top.
        int numberTop = numberLocation[1] - overlayLocation[1];
        int[] loginLocation = new int[2];
        loginView.getLocationInWindow(loginLocation);
        int loginTop = loginLocation[1] - overlayLocation[1];
        float f = this.density;
        // Dp values are rounded to px: at density 3, 140 dp is 420 px, so with numberTop 900 the
        // logo margin is 480; the slogan goes 46 dp (138 px) below numberTop and the SMS button 60
        // dp (180 px) below loginTop.
        OneKeyLoginManager.setTopMargin(this.manager, this.logoBlock, numberTop - ((int) ((140 * f) + 0.5f)));
        OneKeyLoginManager.setTopMargin(this.manager, this.sloganBlock, ((int) ((46 * this.density) + 0.5f)) + numberTop);
        OneKeyLoginManager.setTopMargin(this.manager, this.btnSms, ((int) ((60 * this.density) + 0.5f)) + loginTop);
    }
}
