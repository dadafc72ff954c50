/*
 * Keeps one shared OrderApi created from ApiClientHolder.getClient() when the class loads, handed
 * out through getInstance() and getApi().
 */
package app.network2;

import app.net.ApiClientHolder;
import app.network.api2.OrderApi;

public class VideoRepository {

    public static final VideoRepository INSTANCE = new VideoRepository();

    public final OrderApi api;

    public VideoRepository() {
        api = ApiClientHolder.getClient().create(OrderApi.class);
    }

    public static VideoRepository getInstance() {
        return INSTANCE;
    }

    public OrderApi getApi() {
        return api;
    }
}
