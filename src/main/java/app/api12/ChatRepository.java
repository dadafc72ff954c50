package app.api12;

import app.net.ApiClientHolder;

/**
 * Eager singleton; getClient() runs when this class first loads.
 */
public class ChatRepository {
    public static final ChatRepository instance = new ChatRepository();

    public static ChatRepository getInstance() {
        return instance;
    }

    public final ChatApi api = ApiClientHolder.getClient().create(ChatApi.class);

    public ChatApi getApi() {
        return api;
    }
}
