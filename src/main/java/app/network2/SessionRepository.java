package app.network2;

import app.net.ApiClientHolder;

public class SessionRepository {

    /**
     * Created at class load, so ApiClientHolder must already hold a client by then.
     */
    public static final SessionRepository INSTANCE = new SessionRepository();

    public final SessionApi api;

    public SessionRepository() {
        api = ApiClientHolder.getClient().g(SessionApi.class);
    }

    public static SessionRepository getInstance() {
        return INSTANCE;
    }

    public SessionApi getApi() {
        return api;
    }
}
