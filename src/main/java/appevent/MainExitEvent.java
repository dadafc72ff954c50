package appevent;

/**
 * Posted to close the main screen.
 */
public class MainExitEvent {
}
