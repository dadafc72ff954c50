package app.invite;

import app.signalling.callback.ChannelStateListener;

/**
 * The custom info of a call invite: the call mode, both RTC uids and the RTC channel both sides
 * join. The timeout listener stays with the caller and is not sent.
 */
public class CallInviteInfo {
    /**
     * Always sent: AgoraRTCCallImpl keeps only the signalling events whose custom info names it.
     */
    public int callRtcType;

    public int callMode;

    public int uid;

    public int peerUid;

    public String rtcChannelName;

    public transient ChannelStateListener timeoutListener;

    public CallInviteInfo() {
    }

    public CallInviteInfo(int callMode, int uid, int peerUid, String rtcChannelName, ChannelStateListener timeoutListener) {
        this.callMode = callMode;
        this.uid = uid;
        this.peerUid = peerUid;
        this.rtcChannelName = rtcChannelName;
        this.timeoutListener = timeoutListener;
    }
}
