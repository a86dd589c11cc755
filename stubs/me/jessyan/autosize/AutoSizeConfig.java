/*
 * Stand-in for AndroidAutoSize AutoSizeConfig: takes the setting the app makes. No screen adaptation
 * runs here; the app's sizes come from its own dimension resources.
 */
package me.jessyan.autosize;

public final class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /** true: text sizes ignore the user's system font scale. */
    public AutoSizeConfig setExcludeFontScale(boolean exclude) {
        return this;
    }
}
