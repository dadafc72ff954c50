/*
 * Lazily created process-wide singleton holding a KeyValueSource of settings. The holder class
 * defers construction until the first getInstance call, and getSettings returns null until
 * setSettings runs.
 */
package app.config;

import app.signalling.callback.KeyValueSource;

public class AppConfig {
    private KeyValueSource settings;

    private static class InstanceHolder {
        private final static AppConfig instance = new AppConfig();
    }

    private AppConfig() {

    }

    public static AppConfig getInstance() {
        return InstanceHolder.instance;
    }

    public KeyValueSource getSettings() {
        return settings;
    }

    public void setSettings(KeyValueSource settings) {
        this.settings = settings;
    }
}
