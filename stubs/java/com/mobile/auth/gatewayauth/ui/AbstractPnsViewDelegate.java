// Stand-in for the Aliyun number-auth (one-key sign-in) SDK's AbstractPnsViewDelegate, written for
// this build from the app's calls; it is not Aliyun's code.
// Used by: login/PnsViewDelegate.kt (extends it: onViewCreated, findViewById, getContext).
package com.mobile.auth.gatewayauth.ui;

import android.content.Context;
import android.view.View;

/**
 * Receives the custom view inflated from the layout registered with
 * {@link com.mobile.auth.gatewayauth.AuthRegisterXmlConfig} when the auth page is shown.
 */
public abstract class AbstractPnsViewDelegate {
    private View view;

    public AbstractPnsViewDelegate() {
    }

    /** Called once per shown page with the inflated custom view. */
    public abstract void onViewCreated(View customAreaView);

    /** Looks up a view in the custom view; null before the page is shown. */
    public View findViewById(int id) {
        return view == null ? null : view.findViewById(id);
    }

    /** The page's context; null before the page is shown. */
    public Context getContext() {
        return view == null ? null : view.getContext();
    }

    /**
     * Stand-in plumbing, called by PhoneNumberAuthHelper when it shows the page: binds the view,
     * then calls {@link #onViewCreated(View)}. App code does not call it.
     */
    public final void performViewCreated(View customAreaView) {
        this.view = customAreaView;
        onViewCreated(customAreaView);
    }
}
