package app.api7;

import app.net.ApiClientHolder;

/**
 * Eager singleton. The proxy is created when the class loads, so ApiClientHolder must be ready by
 * then.
 */
public class PaymentApiClient {

    public static final PaymentApiClient instance = new PaymentApiClient();

    public static PaymentApiClient getInstance() {
        return instance;
    }

    public final PaymentApi api = ApiClientHolder.getClient().create(PaymentApi.class);

    public PaymentApi getApi() {
        return api;
    }
}
