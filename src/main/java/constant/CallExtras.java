package constant;

/** The extras of a call invitation, as a push message carries them to the call screen. */
public final class CallExtras {

    public static final String[] KEYS = {
            "rtc_channel_name",
            "invent_call_type",
            "invent_channel_type",
            "invent_channelId",
            "invent_requestId",
            "invent_fromAccountId",
            "invent_userIds",
    };

    private CallExtras() {
    }
}
