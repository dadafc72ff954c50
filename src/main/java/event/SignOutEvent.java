package event;

/**
 * Posted when the server ends the session, so the app signs the user out.
 */
public class SignOutEvent {
}
