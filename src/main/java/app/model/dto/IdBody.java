package app.model.dto;

/**
 * A request body holding one id, e.g. the RTC channel of the call to end.
 */
public class IdBody {
    public String id;

    public IdBody(String id) {
        this.id = id;
    }
}
