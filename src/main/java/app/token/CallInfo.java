package app.token;

/**
 * The RTC token of a call channel. Every CallInfo the app receives becomes the current one, so
 * getCurrent is null until the first token has arrived.
 */
public class CallInfo {
    public static CallInfo current;

    public String audioVideoToken;

    public CallInfo() {
        current = this;
    }

    public static CallInfo getCurrent() {
        return current;
    }
}
