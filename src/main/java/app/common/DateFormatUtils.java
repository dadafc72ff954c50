/*
 * Formats epoch-millisecond times as a two-digit day, a two-digit month or a four-digit year
 * string in the default time zone, and reads the current year.
 */
package app.common;

import java.util.Calendar;
import java.util.Date;

public class DateFormatUtils {

    /**
     * Example: time 0 in a UTC zone gives "01" here, "01" from formatMonth and "1970" from
     * formatYear.
     */
    public static String formatDay(long time) {
        Date date = new Date(time);
        //设置日期
        //日
        return String.format("%td", date);
    }


    public static String formatMonth(long time) {
        Date date = new Date(time);
        return String.format("%tm", date);
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static String formatYear(long time) {
        Date date = new Date(time);
        return String.format("%tY", date);
    }

}
