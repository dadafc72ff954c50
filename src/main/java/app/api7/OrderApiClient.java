package app.api7;

import app.net.ApiClientHolder;

/**
 * Holds a shared OrderApi proxy. Unlike MainApiClient, callers reach the endpoints through
 * getApi().
 */
public class OrderApiClient {

    public static final OrderApiClient instance = new OrderApiClient();

    public static OrderApiClient getInstance() {
        return instance;
    }

    public final OrderApi api = ApiClientHolder.getClient().create(OrderApi.class);

    public OrderApi getApi() {
        return api;
    }
}
