package app.model.dto;

/**
 * The two sides of a call: the caller (from) and the callee (to).
 */
public class PairBody {
    public String from;

    public String to;

    public PairBody(String from, String to) {
        this.from = from;
        this.to = to;
    }
}
