package com.evdator.english.applet.login;

public interface LoginListener {
    /** Gives up on one-key login: shows the optional toast, then the SMS form. */
    void showFallback(String toast, String logReason);

    /** The environment check found no SIM or no mobile network. */
    void onEnvBlock(OneKeyLoginManager.EnvBlock block, String logReason);
}
