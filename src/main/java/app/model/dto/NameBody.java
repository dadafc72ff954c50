package app.model.dto;

/**
 * A request body holding one name, e.g. the channel to get an RTC token for.
 */
public class NameBody {
    public String name;

    public NameBody(String name) {
        this.name = name;
    }
}
