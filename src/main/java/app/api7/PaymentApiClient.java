/*
 * Holds one eagerly created proxy for app.network.api2.OrderApi, which is not this package's
 * OrderApi, and hands it out through getApi().
 */
package app.api7;

import app.net.ApiClientHolder;
import app.network.api2.OrderApi;

public class PaymentApiClient {

    public static final PaymentApiClient instance = new PaymentApiClient();

    public static PaymentApiClient getInstance() {
        return instance;
    }

    public final OrderApi api = ApiClientHolder.getClient().create(OrderApi.class);

    public OrderApi getApi() {
        return api;
    }
}
