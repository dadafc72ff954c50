package data;

/**
 * A count of one kind of activity of a user, e.g. type "videoChat".
 */
public class CounterItem {
    public String type;

    public int count;
}
