package event;

/**
 * Posted after saying hi to a user, so the lists mark that user as greeted.
 */
public class HiEvent {
    public String userId;

    public HiEvent(String userId) {
        this.userId = userId;
    }
}
