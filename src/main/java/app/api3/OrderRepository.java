/*
 * Holds one eagerly built OrderApi, obtained through the client's g method. getApi exposes it
 * directly, so callers make the calls themselves.
 */
package app.api3;

import app.net.ApiClientHolder;

public class OrderRepository {

    public static final OrderRepository instance = new OrderRepository();
    public static OrderRepository getInstance() {
        return instance;
    }

    public OrderRepository() {
        api = ApiClientHolder.getClient().g(OrderApi.class);
    }

    public final OrderApi api;

    public OrderApi getApi() {
        return api;
    }
}
