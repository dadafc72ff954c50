package io.agora.rtc;

/**
 * Stand-in for the Agora RTC SDK's engine event handler. The app subclasses it and overrides the
 * callbacks it needs; RtcEngine calls them on its own event thread, never on the main thread.
 */
public abstract class IRtcEngineEventHandler {

    /** Statistics of a channel session, handed over when the channel is left (none are kept). */
    public static class RtcStats {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onRequestToken() {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }
}
