package app.chat;

import w4.f1_2;

public class ImSettings {

    /**
     * Each getPrefs call looks the store up again by this name; nothing is cached here.
     */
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

    public f1_2 getPrefs() {
        return f1_2.k(PREFS_NAME);
    }

}
