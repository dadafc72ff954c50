package util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times shown in lists and chats: "HH:mm" for today, "MM-dd HH:mm" for this year, else
 * "yyyy-MM-dd HH:mm"; abbreviated, the time of day is left out for days before today.
 */
public class TextFormatter {

    public static String formatTime(long millis, boolean abbreviate) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        String pattern;
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            pattern = abbreviate ? "MM-dd" : "MM-dd HH:mm";
        } else {
            pattern = abbreviate ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String format(long millis, boolean abbreviate) {
        return formatTime(millis, abbreviate);
    }
}
