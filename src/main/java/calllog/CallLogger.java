package calllog;

import app.chat.CallManager;

/**
 * Drops the call-request callbacks registered under a caller's key once the caller is gone, so
 * late answers reach no one: {@link #log} when a call part stops, {@link #onDestroyed} when a
 * screen is destroyed.
 */
public class CallLogger {

    /** The caller registered under {@code tag} has stopped; its diamond-charge callbacks go. */
    public static void log(String tag) {
        CallManager.getInstance().removeStoneCallbacks(tag);
    }

    /** The screen registered under {@code tag} is destroyed; all its call callbacks go. */
    public static void onDestroyed(String tag) {
        CallManager.getInstance().removePermissionCallbacks(tag);
        CallManager.getInstance().removeStoneCallbacks(tag);
    }
}
