package app.model.dto;

/**
 * An error report: the screen or class (kind), the step that failed (value), a numeric code
 * (rank) and the details.
 */
public class ItemRecord {
    public String kind;

    public String value;

    public int rank;

    public String detail;
}
