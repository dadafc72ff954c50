/*
 * Builds one ProfileApi proxy from ApiClientHolder's client when INSTANCE is created and returns
 * it from getApi; a separately constructed provider would create its own proxy.
 */
package app.network.api2;

import app.net.ApiClientHolder;

public class ProfileApiProvider {

    public final ProfileApi api;
    public static final ProfileApiProvider INSTANCE = new ProfileApiProvider();

    public ProfileApiProvider() {
        api = ApiClientHolder.getClient().create(ProfileApi.class);
    }

    public static ProfileApiProvider getInstance() {
        return INSTANCE;
    }

    public ProfileApi getApi() {
        return api;
    }

}
