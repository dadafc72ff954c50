/*
 * Eager singleton that builds one OrderApi proxy from the shared ApiClientHolder client and
 * returns that same instance from every getApi call.
 */
package app.api12;

import app.net.ApiClientHolder;
import app.network.api2.OrderApi;

public class ChatRepository {
    public static final ChatRepository instance = new ChatRepository();

    public static ChatRepository getInstance() {
        return instance;
    }

    public final OrderApi api = ApiClientHolder.getClient().create(OrderApi.class);

    public OrderApi getApi() {
        return api;
    }
}
