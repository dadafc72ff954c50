package format;

/** Joins a report message from labels and values, e.g. ("code:", 5, ",msg:", "x") gives "code:5,msg:x". */
public class MessageFormatter {

    public static String format(String label1, Object value1, String label2, Object value2) {
        return label1 + value1 + label2 + value2;
    }
}
