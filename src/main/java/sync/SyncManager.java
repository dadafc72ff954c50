package sync;

/** Whether the chat screen currently has a network connection. */
public class SyncManager {

    private static final SyncManager INSTANCE = new SyncManager();

    private volatile boolean networkAvailable = true;

    public static SyncManager getInstance() {
        return INSTANCE;
    }

    public void setNetworkAvailable(boolean available) {
        networkAvailable = available;
    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    /** The chat screen is gone: back to assuming a connection. */
    public void stop() {
        networkAvailable = true;
    }
}
