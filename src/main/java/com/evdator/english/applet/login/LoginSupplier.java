/*
 * Supplies a value on demand by calling one of four LoginActivity static helpers for the stored
 * activity, picked by the index given at construction.
 */
package com.evdator.english.applet.login;

public final class LoginSupplier implements L1.a_2 {
    public final int index;
    public final LoginActivity activity;

    public LoginSupplier(LoginActivity loginActivity, int index) {
        this.index = index;
        this.activity = loginActivity;
    }

    @Override // L1.a_2
    public final Object a() {
        // Indexes 0 to 2 select the applyUserConfig helpers; every other value selects
        // updateLoginButtonText$lambda$16.
        switch (this.index) {
            case 0:
                return LoginActivity.applyUserConfig$lambda$0(this.activity);
            case 1:
                return LoginActivity.applyUserConfig$lambda$1(this.activity);
            case 2:
                return LoginActivity.applyUserConfig$lambda$3(this.activity);
            default:
                return LoginActivity.updateLoginButtonText$lambda$16(this.activity);
        }
    }
}
