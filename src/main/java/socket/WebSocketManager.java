package socket;

import okhttp3.WebSocket;

/** The app's web socket connection, closed when the user signs out. */
public class WebSocketManager {

    private static final WebSocketManager INSTANCE = new WebSocketManager();

    private WebSocket socket;

    public static WebSocketManager getInstance() {
        return INSTANCE;
    }

    /** Closes the connection, if one is open. */
    public synchronized void disconnect() {
        if (socket != null) {
            socket.close(1000, null);
            socket = null;
        }
    }
}
