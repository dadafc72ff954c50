package app.model.dto;

/**
 * A request body holding one time value.
 */
public class TimeBody {
    public long time;
}
