package app.model.dto;

import java.util.List;

/**
 * A request body holding a list of user ids.
 */
public class ListBody {
    public List<String> ids;

    public ListBody(List<String> ids) {
        this.ids = ids;
    }
}
