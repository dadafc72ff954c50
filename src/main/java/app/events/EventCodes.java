/*
 * Integer codes shared across the app to tag message kinds and events. Message kinds run from 3000
 * to 3013 with no gaps. Session and social events take 5000–5011, and call, conference,
 * screen-share and recording events continue from 5012 to 5031. Network change stands apart at
 * 5040. Every value is distinct. Because these are static final primitives, callers compile the
 * numbers in directly, so a changed value only takes effect in code that is recompiled.
 */
package app.events;

/**
 * Event code constants
 */
public class EventCodes {

    /**
     * Call codes cover 5012–5020, but hangup (5020) is declared out of numeric order, between
     * reject and busy. Check the numbers rather than the layout when adding a code.
     */
    public static final int callInviteEvent = 5012;

    public static final int callAcceptEvent = 5013;

    public static final int callRejectEvent = 5014;

    public static final int callHangupEvent = 5020;

    public static final int callBusyEvent = 5015;

    public static final int callTimeoutEvent = 5016;

    public static final int callReconnectEvent = 5017;

    public static final int callMediaEvent = 5018;

    public static final int callQualityEvent = 5019;

    /**
     * Conference leave, mute and unmute are 5021–5023, while conference join is 5026, after the
     * screen-share pair.
     */
    public static final int conferenceLeaveEvent = 5021;

    public static final int conferenceMuteEvent = 5022;

    public static final int conferenceUnmuteEvent = 5023;

    public static final int screenShareStartEvent = 5024;

    public static final int screenShareStopEvent = 5025;

    public static final int conferenceJoinEvent = 5026;

    public static final int recordStartEvent = 5027;

    public static final int recordStopEvent = 5028;

    public static final int recordResumeEvent = 5029;

    public static final int recordShareEvent = 5030;

    public static final int recordDeleteEvent = 5031;

    /**
     * Nothing else uses 5032–5039, so 5040 is the only code in that range.
     */
    public static final int networkChangeEvent = 5040;

    /**
     * Message kind codes are consecutive from 3000 to 3013, one per kind.
     */
    public static final int textMessage = 3000;

    public static final int imageMessage = 3001;

    public static final int voiceMessage = 3002;

    public static final int videoMessage = 3003;

    public static final int giftMessage = 3004;

    public static final int stickerMessage = 3005;

    public static final int locationMessage = 3006;

    public static final int fileMessage = 3007;

    public static final int cardMessage = 3008;

    public static final int revokeMessage = 3009;

    public static final int readReceipt = 3010;

    public static final int typingNotice = 3011;

    public static final int systemMessage = 3012;

    public static final int customMessage = 3013;

    /**
     * Session and social events start at 5000 and run up to 5011, directly before the first call
     * code.
     */
    public static final int loginEvent = 5000;

    public static final int logoutEvent = 5001;

    public static final int kickedEvent = 5002;

    public static final int groupJoinEvent = 5003;

    public static final int groupLeaveEvent = 5004;

    public static final int groupDismissEvent = 5005;

    public static final int friendAddEvent = 5006;

    public static final int friendRemoveEvent = 5007;

    public static final int friendRequestEvent = 5008;

    public static final int profileUpdateEvent = 5009;

    public static final int onlineStatusEvent = 5010;

    public static final int offlineStatusEvent = 5011;
}
