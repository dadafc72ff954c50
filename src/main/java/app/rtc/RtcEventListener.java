/*
 * Callback contract for call and RTC events: invitations, peer accept, reject, busy and leave,
 * join success, stats, errors, timeouts and channel close. RtcEventAdapter supplies no-op
 * defaults, and RtcEventDispatcher forwards each event to registered adapters.
 */
package app.rtc;

import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;

import io.agora.rtc.IRtcEngineEventHandler;

public interface RtcEventListener {

    void onCallCancelled(String account);

    void onPeerRejected(String account);

    void onRtcStats(IRtcEngineEventHandler.RtcStats stats);

    void onUserOffline(int nuid);

    void onPeerAccepted(int nuid, int elapsed);

    void onError(int errorCode, String errorMsg, boolean ntcSignalling);

    void onConnectionLost(int account);

    void onPeerBusy(String account);

    void onInvited(InvitedEvent event);

    void onJoinSuccess(String channelId, int uid, int elapsed);

    void onPeerLeft(int nuid);

    void onCallTimeout();

    void onChannelClosed(String account);


}
