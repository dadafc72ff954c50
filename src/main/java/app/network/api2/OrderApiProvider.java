/*
 * Creates the OrderApi implementation from ApiClientHolder's client once, when INSTANCE is
 * initialized, and hands it out through getApi or the public api field.
 */
package app.network.api2;

import app.net.ApiClientHolder;

public class OrderApiProvider {

    public final OrderApi api;
    public static final OrderApiProvider INSTANCE = new OrderApiProvider();

    public OrderApiProvider() {
        api = ApiClientHolder.getClient().create(OrderApi.class);
    }

    public static OrderApiProvider getInstance() {
        return INSTANCE;
    }

    public OrderApi getApi() {
        return api;
    }

}
