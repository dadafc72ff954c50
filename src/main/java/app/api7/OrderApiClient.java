package app.api7;

import app.net.ApiClientHolder;
import app.network.api2.ProfileApi;

/**
 * Holds a shared ProfileApi proxy. Unlike MainApiClient, callers reach the endpoints through
 * getApi().
 */
public class OrderApiClient {

    public static final OrderApiClient instance = new OrderApiClient();

    public static OrderApiClient getInstance() {
        return instance;
    }

    public final ProfileApi api = ApiClientHolder.getClient().create(ProfileApi.class);

    public ProfileApi getApi() {
        return api;
    }
}
