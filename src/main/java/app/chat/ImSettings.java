/*
 * Singleton access to the SPUtils preferences store named "milo_im"; each getPrefs call asks
 * SPUtils for that store afresh rather than holding it in a field.
 */
package app.chat;

import com.blankj.utilcode.util.SPUtils;

public class ImSettings {

    public static final String PREFS_NAME = "milo_im";

    public static class InstanceHolder {
        public static ImSettings INSTANCE = new ImSettings();

        public static ImSettings getInstance() {
            return INSTANCE;
        }
    }

    public static ImSettings getInstance() {
        return InstanceHolder.getInstance();
    }

    public SPUtils getPrefs() {
        return SPUtils.getInstance(PREFS_NAME);
    }

}
