/*
 * Builds one shared ProfileApi through the ApiClientHolder client's g method when the class loads,
 * and getApi hands it out unchanged.
 */
package app.api3;

import app.net.ApiClientHolder;

public class ProfileRepository {

    public static final ProfileRepository instance = new ProfileRepository();

    public static ProfileRepository getInstance() {
        return instance;
    }

    public ProfileRepository() {
        api = ApiClientHolder.getClient().g(ProfileApi.class);
    }

    public final ProfileApi api;

    public ProfileApi getApi() {
        return api;
    }
}
