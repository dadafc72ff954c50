package callevent;

/**
 * Posted when the current call was hung up elsewhere.
 */
public class HangUpEvent {
}
