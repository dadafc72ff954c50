package event;

/**
 * Asks the main screen to log the user out.
 */
public class LogoutEvent {
}
