package callevent;

/**
 * Posted when the call on channelId was hung up elsewhere.
 */
public class ChannelHangUpEvent {
    public String channelId;
}
