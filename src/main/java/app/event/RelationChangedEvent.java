package app.event;

/**
 * Posted when the user follows or unfollows someone: name is that user, action FOLLOW or another
 * value for unfollow.
 */
public class RelationChangedEvent {
    public static final int FOLLOW = 1;

    public String name;

    public int action;
}
