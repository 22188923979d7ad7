// Stand-in for the Aliyun number-auth (one-key sign-in) SDK's AuthRegisterXmlConfig, written for
// this build; it is not Aliyun's code.
// Used by: the missing login/OneKeyLogin (launchAuthPage registers view_onekey_auth_body with PnsViewDelegate).
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

/** A custom layout drawn on the auth page, and the delegate told when it is inflated. */
public class AuthRegisterXmlConfig {
    private final int layoutId;
    private final AbstractPnsViewDelegate delegate;

    private AuthRegisterXmlConfig(Builder builder) {
        this.layoutId = builder.layoutId;
        this.delegate = builder.delegate;
    }

    int layoutId() {
        return layoutId;
    }

    AbstractPnsViewDelegate delegate() {
        return delegate;
    }

    public static class Builder {
        private int layoutId;
        private AbstractPnsViewDelegate delegate;

        public Builder() {
        }

        public Builder setLayout(int layoutId, AbstractPnsViewDelegate delegate) {
            this.layoutId = layoutId;
            this.delegate = delegate;
            return this;
        }

        public AuthRegisterXmlConfig build() {
            return new AuthRegisterXmlConfig(this);
        }
    }
}
