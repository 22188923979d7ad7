/*
 * Exposes the app's theme and dialog-overlay style ids from R.style as static int fields, set once
 * during class initialization. Being non-final, they are read at run time rather than inlined into
 * callers.
 */
package com.tortator.applet;

public abstract class StyleResources {
	public static int ThemeOverlay_CiynEnglishApplet_Dialog = R.style.ThemeOverlay_CiynEnglishApplet_Dialog;
    public static int ThemeOverlay_CiynEnglishApplet_Dialog_Alert = R.style.ThemeOverlay_CiynEnglishApplet_Dialog_Alert;
    public static int Theme_CiynEnglishApplet = R.style.Theme_CiynEnglishApplet;
    public static int Theme_CiynEnglishApplet_Home = R.style.Theme_CiynEnglishApplet_Home;
    public static int Theme_CiynEnglishApplet_Login = R.style.Theme_CiynEnglishApplet_Login;
    public static int Theme_CiynEnglishApplet_Splash = R.style.Theme_CiynEnglishApplet_Splash;
}
