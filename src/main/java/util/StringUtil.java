package util;

/** Joins a prefix and two values with nothing between them. */
public class StringUtil {

    public static String format(String prefix, Object a, Object b) {
        return prefix + a + b;
    }
}
