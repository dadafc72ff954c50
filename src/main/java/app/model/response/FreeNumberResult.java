package app.model.response;

/**
 * status "1" means a free message is left and the message may be sent.
 */
public class FreeNumberResult {
    public String status;
}
