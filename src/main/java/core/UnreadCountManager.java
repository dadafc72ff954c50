package core;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The number of unread chat messages, and the screens that show it. */
public class UnreadCountManager {

    /** Told the new number of unread messages. */
    public interface BackPressListener {
        void onUnreadCountChanged(int unreadCount);
    }

    public static class Holder {
        private static final UnreadCountManager INSTANCE = new UnreadCountManager();

        public static UnreadCountManager getInstance() {
            return INSTANCE;
        }
    }

    private final List<BackPressListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int unreadCount;

    /** Adds the listener and tells it the current count. */
    public void addListener(BackPressListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            listener.onUnreadCountChanged(unreadCount);
        }
    }

    public void removeListener(BackPressListener listener) {
        listeners.remove(listener);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /** Stores the count and tells the listeners, on the main thread. */
    public void setUnreadCount(final int count) {
        mainHandler.post(() -> {
            unreadCount = count;
            for (BackPressListener listener : listeners) {
                listener.onUnreadCountChanged(count);
            }
        });
    }
}
