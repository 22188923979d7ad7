/*
 * Builds, once at class load, a table from OneKeyLoginManager.Phase ordinals to the switch case
 * numbers 1, 2 and 3 for ENV, TOKEN and IDLE; each entry is guarded so a constant missing at run
 * time leaves its slot 0.
 */
package com.evdator.english.applet.login;

public abstract class OneKeyLoginPhaseMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[OneKeyLoginManager.Phase.values().length];
        try {
            mapping[OneKeyLoginManager.Phase.ENV.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[OneKeyLoginManager.Phase.TOKEN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[OneKeyLoginManager.Phase.IDLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
