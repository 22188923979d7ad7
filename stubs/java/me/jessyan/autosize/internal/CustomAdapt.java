// Stand-in for the AndroidAutoSize library's CustomAdapt interface (me.jessyan:autosize), written for
// this build from the app's overrides; it is not the library's code. Nothing in the stand-in reads it.
// Used by: com/evdator/english/applet/core/BaseActivity.kt (implements it, overrides both methods).
package me.jessyan.autosize.internal;

/** An Activity implementing this names its own design size for screen adaptation. */
public interface CustomAdapt {
    /** True to adapt by screen width, false to adapt by screen height. */
    boolean isBaseOnWidth();

    /** The design width (or height, see {@link #isBaseOnWidth()}) in dp. */
    float getSizeInDp();
}
