/*
 * Wraps Android's Log with one method per level and adds Format variants that turn "{}"
 * placeholders into values. Each Format method skips logging entirely when the template is null
 * and otherwise builds the text with formatMessage.
 */
package log;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.regex.PatternSyntaxException;

public class LogUtil {

    public final static int LEVEL_DEBUG = 1;
    public final static int LEVEL_VERBOSE = 2;
    public final static int LEVEL_INFO = 3;
    public final static int LEVEL_WARN = 4;
    public final static int LEVEL_NOTICE = 5;
    public final static int LEVEL_ERROR = 6;

    /**
     * Marks text produced when formatting failed instead of the intended message.
     */
    public final static String LOG_ERROR_PREFIX = "log message error : ";

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static <T> void debugFormat(String tag, String template, T... args) {
        if (template != null) {
            debug(tag, formatMessage(template, args));
        }
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static <T> void errorFormat(String tag, String template, T... args) {
        if (template != null) {
            error(tag, formatMessage(template, args));
        }
    }

    /**
     * The template must not be null. Each "{}" becomes "%s" and is filled in order under
     * Locale.ENGLISH; for example "user {} age {}" with "ann" and 30 gives "user ann age 30".
     * Extra arguments are ignored, while too few arguments, or a template whose own "%" codes do
     * not fit the arguments, throws an IllegalFormatException subtype that is caught here and
     * returned as the error prefix plus the exception's message.
     */
    public static <T> String formatMessage(String template, T[] args) {
        String message = null;
        try {
            message = String.format(Locale.ENGLISH, template.replaceAll("\\{\\}", "%s"), args);
        } catch (PatternSyntaxException | IllegalFormatException e) {
            message = LOG_ERROR_PREFIX + e.getMessage();
        }
        return message;
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static <T> void infoFormat(String tag, String template, T... args) {
        if (template != null) {
            info(tag, formatMessage(template, args));
        }
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
