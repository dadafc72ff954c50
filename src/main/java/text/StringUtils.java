package text;

/** Joins a value and a suffix, e.g. (12, "/50") gives "12/50". */
public class StringUtils {

    public static String format(Object value, String suffix) {
        return value + suffix;
    }
}
