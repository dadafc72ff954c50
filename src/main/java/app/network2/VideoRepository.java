package app.network2;

import app.net.ApiClientHolder;

public class VideoRepository {

    /**
     * Created at class load, so ApiClientHolder must already hold a client by then.
     */
    public static final VideoRepository INSTANCE = new VideoRepository();

    public final VideoApi api;

    public VideoRepository() {
        api = ApiClientHolder.getClient().g(VideoApi.class);
    }

    public static VideoRepository getInstance() {
        return INSTANCE;
    }

    public VideoApi getApi() {
        return api;
    }
}
