package app.invite;

/**
 * The custom info of an invite rejected because the callee is in another call; the caller looks
 * for the mark in it.
 */
public class BusyInfo {
    /**
     * Always sent: AgoraRTCCallImpl keeps only the signalling events whose custom info names it.
     */
    public int callRtcType;

    public String mark;

    public BusyInfo(String mark) {
        this.mark = mark;
    }
}
