package event;

/**
 * Posted when the server ends the session, so the app signs the user out: a LogoutEvent, which
 * the main screen handles by signing out.
 */
public class SignOutEvent extends LogoutEvent {
}
