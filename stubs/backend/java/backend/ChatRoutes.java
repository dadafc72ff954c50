// Stand-in for the app's backend: what the chat and call screens ask of it (com.milero.olim
// .android.chat.ChatApi). Call permission and price checks, paid messages, gifts, call billing,
// the users of a conversation, and the client's own logs.
package backend;

import com.google.gson.JsonElement;

import java.util.Map;

final class ChatRoutes {

    private final Store store;
    private final Views views;

    ChatRoutes(Store store, Views views) {
        this.store = store;
        this.views = views;
    }

    void install(Map<String, BackendServer.Route> r) {
    }
}
