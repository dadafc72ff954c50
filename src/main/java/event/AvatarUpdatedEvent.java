package event;

/**
 * Posted after the user's avatar was changed.
 */
public class AvatarUpdatedEvent {
}
