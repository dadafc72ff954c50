package app.api12;

import app.net.ApiClientHolder;

/**
 * Eager singleton that exposes the raw ConfigApi rather than forwarding methods.
 */
public class ConfigRepository {
    public static final ConfigRepository instance = new ConfigRepository();

    public static ConfigRepository getInstance() {
        return instance;
    }

    public final ConfigApi api = ApiClientHolder.getClient().create(ConfigApi.class);

    public ConfigApi getApi() {
        return api;
    }
}
