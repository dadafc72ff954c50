package app.model.dto;

/**
 * A user id with a time value.
 */
public class NamedTimestamp {
    public String name;

    public long time;

    public NamedTimestamp(String name, long time) {
        this.name = name;
        this.time = time;
    }
}
