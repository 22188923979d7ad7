// Stand-in for the AndroidAutoSize library's AutoSizeConfig (me.jessyan:autosize), written for this
// build from the app's calls; it is not the library's code and does not rescale the screen.
// Used by: com/tortator/applet/App.kt (AutoSizeConfig.getInstance().getUnitsManager().setSupportScreenSizeDP(true)).
package me.jessyan.autosize;

import me.jessyan.autosize.unit.UnitsManager;

/** Process-wide holder of the adaptation settings. */
public final class AutoSizeConfig {
    private static volatile AutoSizeConfig instance;

    private final UnitsManager unitsManager = new UnitsManager();

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        AutoSizeConfig config = instance;
        if (config == null) {
            synchronized (AutoSizeConfig.class) {
                config = instance;
                if (config == null) {
                    config = new AutoSizeConfig();
                    instance = config;
                }
            }
        }
        return config;
    }

    public UnitsManager getUnitsManager() {
        return unitsManager;
    }
}
