package socket;

/** The app's web socket connection, closed when the user signs out. No screen opens one. */
public class WebSocketManager {

    private static final WebSocketManager INSTANCE = new WebSocketManager();

    public static WebSocketManager getInstance() {
        return INSTANCE;
    }

    /** Closes the connection; there is none to close. */
    public void disconnect() {
    }
}
