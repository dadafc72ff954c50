/*
 * Gives one shared PrefsManager through InstanceHolder; getPrefs returns the SPUtils store named
 * by PREFS_NAME for the chat screen's saved values.
 */
package manager;

import com.blankj.utilcode.util.SPUtils;

/** The chat screen's small persistent counters. */
public class PrefsManager {

    private static final String PREFS_NAME = "milo_chat";

    public static class InstanceHolder {
        private static final PrefsManager INSTANCE = new PrefsManager();

        public static PrefsManager getInstance() {
            return INSTANCE;
        }
    }

    public SPUtils getPrefs() {
        return SPUtils.getInstance(PREFS_NAME);
    }
}
