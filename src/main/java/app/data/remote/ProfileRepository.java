/*
 * Holds one ProfileApi client, created from ApiClientHolder's shared client when INSTANCE is
 * initialized, and exposes it through getInstance() and getApi().
 */
package app.data.remote;

import app.net.ApiClientHolder;

public class ProfileRepository {

    public static final ProfileRepository INSTANCE = new ProfileRepository();

    public final ProfileApi api;

    public ProfileRepository() {
        api = ApiClientHolder.getClient().create(ProfileApi.class);
    }

    public static ProfileRepository getInstance() {
        return INSTANCE;
    }

    public ProfileApi getApi() {
        return api;
    }
}
