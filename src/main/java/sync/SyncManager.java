package sync;

/**
 * Where the chat screen reports whether it has a network connection. Nothing in the app reads the
 * report, so it is not kept.
 */
public class SyncManager {

    private static final SyncManager INSTANCE = new SyncManager();

    public static SyncManager getInstance() {
        return INSTANCE;
    }

    public void setNetworkAvailable(boolean available) {
    }

    /** The chat screen is gone. */
    public void stop() {
    }
}
