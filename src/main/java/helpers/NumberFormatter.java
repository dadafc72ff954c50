package helpers;

/** Writes offset + base and a suffix, e.g. (3, 150, sb, "") gives "153". */
public class NumberFormatter {

    public static String format(int offset, int base, StringBuilder builder, String suffix) {
        return builder.append(offset + base).append(suffix).toString();
    }
}
