package event;

/**
 * Posted when a user is blocked, so the lists drop that user. type 2 marks a block made from the
 * video feed, which the feed itself has already handled.
 */
public class BlockPersonEvent {
    public String userId;

    public int type;

    public BlockPersonEvent(String userId) {
        this.userId = userId;
    }

    public BlockPersonEvent(String userId, int type) {
        this.userId = userId;
        this.type = type;
    }
}
