/*
 * Holds one shared ProfileApi created from ApiClientHolder.getClient(); because INSTANCE is built
 * in static initialization, the api is created when the class first loads.
 */
package app.network2;

import app.net.ApiClientHolder;
import app.network.api2.ProfileApi;

public class SessionRepository {

    public static final SessionRepository INSTANCE = new SessionRepository();

    public final ProfileApi api;

    public SessionRepository() {
        api = ApiClientHolder.getClient().create(ProfileApi.class);
    }

    public static SessionRepository getInstance() {
        return INSTANCE;
    }

    public ProfileApi getApi() {
        return api;
    }
}
