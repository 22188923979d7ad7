/*
 * Turns a token callback result into a deferred call of OneKeyLoginManager.handleResult, carrying
 * the result string and a success flag derived from the index.
 */
package com.evdator.english.applet.login;

public final class LoginResultAction implements kotlin.jvm.functions.Function0<Object> {
    public final int index;
    public final OneKeyLoginManager owner;
    public final String message;

    public LoginResultAction(OneKeyLoginManager oneKeyLogin, String message, int index) {
        this.index = index;
        this.owner = oneKeyLogin;
        this.message = message;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Index 0 passes true; any other index passes false, which is how LoginTokenListener
        // reports a failed token with its error text.
        switch (this.index) {
            case 0:
                OneKeyLoginManager.handleResult(this.owner, true, this.message);
                return kotlin.Unit.INSTANCE;
            default:
                OneKeyLoginManager.handleResult(this.owner, false, this.message);
                return kotlin.Unit.INSTANCE;
        }
    }
}
