/*
 * Passes a tag and a message to android.util.Log at debug, info or error level; several names map
 * to the same level.
 */
package log;

import android.util.Log;

/** The app's logger: a tag and a message to the Android log. */
public class Logger {

    private Logger() {
    }

    /**
     * String.valueOf turns a null message into the text "null" and calls toString on anything
     * else.
     */
    public static void d(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, Object message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void info(String tag, Object message) {
        Log.i(tag, String.valueOf(message));
    }

    /**
     * Logs at debug level, the same as d and debug.
     */
    public static void log(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void error(String tag, Object message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logError(String tag, Object message) {
        Log.e(tag, String.valueOf(message));
    }
}
