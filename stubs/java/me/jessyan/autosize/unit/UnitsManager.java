// Stand-in for the AndroidAutoSize library's units manager (me.jessyan:autosize), written for this
// build from the app's calls; it is not the library's code. It only keeps the setting.
// Used by: com/tortator/applet/App.kt (via AutoSizeConfig.getInstance().getUnitsManager()).
package me.jessyan.autosize.unit;

/** Settings for the extra size units; this stand-in keeps them and applies nothing. */
public final class UnitsManager {
    private volatile boolean supportScreenSizeDP;

    public UnitsManager setSupportScreenSizeDP(boolean supportScreenSizeDP) {
        this.supportScreenSizeDP = supportScreenSizeDP;
        return this;
    }
}
