package app.model.dto;

/**
 * A request body holding one token or serial number.
 */
public class TokenBody {
    public String token;

    public TokenBody(String token) {
        this.token = token;
    }
}
