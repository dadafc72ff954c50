package wheel;

/**
 * One entry of a wheel picker, shown as its text.
 */
public class WheelItem {
    public final String text;

    public WheelItem(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
