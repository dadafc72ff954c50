package app.model.dto;

/**
 * An id with the kind of event it belongs to, e.g. (facebook id, "activation").
 */
public class PairBody2 {
    public String id;

    public String type;

    public PairBody2(String id, String type) {
        this.id = id;
        this.type = type;
    }
}
