/*
 * Wraps android.util.Log behind one static switch. The debug, error and warn calls write only
 * while debugEnabled is true, and verbose discards its arguments whatever the flag is. The flag
 * starts false, so setDebugEnabled(true) must run before filtered messages appear.
 */
package app.util;

import android.util.Log;

public class LogUtil {
    /**
     * Public and static, so any code can also set it directly without setDebugEnabled; a change
     * applies to every later call in the process.
     */
    public static boolean debugEnabled;

    public static void debug(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, message);
        }
    }

    public static void debug(String tag, String message, Throwable throwable) {
        if (debugEnabled) {
            Log.d(tag, message, throwable);
        }
    }

    public static void error(String tag, String message) {
        if (debugEnabled) {
            Log.e(tag, message);
        }
    }

    public static void error(String tag, String message, Throwable throwable) {
        if (debugEnabled) {
            Log.e(tag, message, throwable);
        }
    }

    // Info messages are logged regardless of the debug flag
    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void warn(String tag, String message) {
        if (debugEnabled) {
            Log.w(tag, message);
        }
    }

    public static void warn(String tag, String message, Throwable throwable) {
        if (debugEnabled) {
            Log.w(tag, message, throwable);
        }
    }

    public static void verbose(String tag, String message) {}
}
