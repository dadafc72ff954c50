package app.token;

/**
 * The RTC token of a call channel.
 */
public class CallInfo {
    public String audioVideoToken;
}
