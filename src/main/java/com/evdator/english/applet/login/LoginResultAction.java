package com.evdator.english.applet.login;

public final class LoginResultAction implements L1.a_2 {
    public final int index;
    public final OneKeyLogin owner;
    public final String message;

    public LoginResultAction(OneKeyLogin oneKeyLogin, String message, int index) {
        this.index = index;
        this.owner = oneKeyLogin;
        this.message = message;
    }

    @Override // L1.a_2
    public final Object a() {
        // Index 0 reports success with the token; any other index reports failure with the
        // message. LoginTokenListener passes only 0 or 1.
        switch (this.index) {
            case 0:
                OneKeyLogin.handleResult(this.owner, true, this.message);
                return A1.d_2.a;
            default:
                OneKeyLogin.handleResult(this.owner, false, this.message);
                return A1.d_2.a;
        }
    }
}
