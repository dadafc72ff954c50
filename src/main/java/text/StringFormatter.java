package text;

/** Joins five parts with nothing between them, e.g. (12, "-", 3, "-", 2000) gives "12-3-2000". */
public class StringFormatter {

    public static String format(Object a, String b, Object c, String d, Object e) {
        return String.valueOf(a) + b + c + d + e;
    }
}
