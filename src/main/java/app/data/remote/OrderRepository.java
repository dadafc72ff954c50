/*
 * Builds one OrderApi client from ApiClientHolder's shared client when INSTANCE is initialized,
 * and hands that client out through getInstance() and getApi().
 */
package app.data.remote;

import app.net.ApiClientHolder;

public class OrderRepository {

    public static final OrderRepository INSTANCE = new OrderRepository();

    public final OrderApi api;

    public OrderRepository() {
        api = ApiClientHolder.getClient().create(OrderApi.class);
    }

    public static OrderRepository getInstance() {
        return INSTANCE;
    }
    public OrderApi getApi() {
        return api;
    }

}
