package app.model.dto;

/**
 * A list request in the user's language; type picks the list (1 users, 2 friends).
 */
public class LabelBody {
    public String language;

    public int type;

    public LabelBody(String language, int type) {
        this.language = language;
        this.type = type;
    }
}
