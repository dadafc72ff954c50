package request;

/**
 * The kinds of requests BaseRequest handles.
 */
public class RequestKind {
    public enum Type {
        QRCode
    }
}
