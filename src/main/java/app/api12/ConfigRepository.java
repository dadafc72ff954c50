package app.api12;

import app.net.ApiClientHolder;
import app.network.api2.ProfileApi;

/**
 * Eager singleton that exposes the raw ProfileApi rather than forwarding methods.
 */
public class ConfigRepository {
    public static final ConfigRepository instance = new ConfigRepository();

    public static ConfigRepository getInstance() {
        return instance;
    }

    public final ProfileApi api = ApiClientHolder.getClient().create(ProfileApi.class);

    public ProfileApi getApi() {
        return api;
    }
}
