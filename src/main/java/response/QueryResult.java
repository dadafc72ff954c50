package response;

/**
 * Result of unlocking a private photo: the photo's full url, the diamonds it cost and the tip
 * sent to the other side.
 */
public class QueryResult {
    public String photoUrl;

    public int diamonds;

    public String unlockTip;
}
