// Stand-in for the Aliyun number-auth (one-key sign-in) SDK's AuthUIConfig, written for this build;
// it is not Aliyun's code.
// Used by: the missing login/OneKeyLogin (launchAuthPage, via PhoneNumberAuthHelper.setAuthUIConfig).
package com.mobile.auth.gatewayauth;

/**
 * Looks of the SDK's own auth page. The stand-in page draws only the app's custom XML layout, so
 * these are accepted and kept but not applied.
 */
public class AuthUIConfig {
    private final Integer statusBarColor;
    private final boolean navHidden;
    private final boolean switchAccHidden;
    private final String logBtnText;
    private final String privacyOneName;
    private final String privacyOneUrl;
    private final String privacyTwoName;
    private final String privacyTwoUrl;

    private AuthUIConfig(Builder b) {
        this.statusBarColor = b.statusBarColor;
        this.navHidden = b.navHidden;
        this.switchAccHidden = b.switchAccHidden;
        this.logBtnText = b.logBtnText;
        this.privacyOneName = b.privacyOneName;
        this.privacyOneUrl = b.privacyOneUrl;
        this.privacyTwoName = b.privacyTwoName;
        this.privacyTwoUrl = b.privacyTwoUrl;
    }

    public static class Builder {
        private Integer statusBarColor;
        private boolean navHidden;
        private boolean switchAccHidden;
        private String logBtnText;
        private String privacyOneName;
        private String privacyOneUrl;
        private String privacyTwoName;
        private String privacyTwoUrl;

        public Builder() {
        }

        public Builder setStatusBarColor(int color) {
            this.statusBarColor = color;
            return this;
        }

        public Builder setNavHidden(boolean hidden) {
            this.navHidden = hidden;
            return this;
        }

        public Builder setSwitchAccHidden(boolean hidden) {
            this.switchAccHidden = hidden;
            return this;
        }

        public Builder setLogBtnText(String text) {
            this.logBtnText = text;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            this.privacyOneName = name;
            this.privacyOneUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            this.privacyTwoName = name;
            this.privacyTwoUrl = url;
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(this);
        }
    }
}
