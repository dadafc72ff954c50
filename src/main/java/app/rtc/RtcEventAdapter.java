/*
 * No-op base implementation of RtcEventListener, so subclasses override only the events they need.
 * The only default behavior is onError, which logs the code and message under TAG and leaves
 * isFatal out.
 */
package app.rtc;

import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;

import io.agora.rtc.IRtcEngineEventHandler;

import log.Logger;

public class RtcEventAdapter implements RtcEventListener {

    public final static String TAG = "AgoraRTCCallImpl";

    @Override
    public void onCallCancelled(String account) {

    }

    @Override
    public void onPeerRejected(String account) {

    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {

    }

    @Override
    public void onError(int errorCode, String errorMsg, boolean isFatal) {
        // For code 5 and message "x", the logged text is errorCode:5-------errorMsg:x.
        Logger.error(TAG,"errorCode:"+errorCode+"-------errorMsg:"+errorMsg);
    }

    @Override
    public void onPeerBusy(String account) {

    }

    @Override
    public void onUserOffline(int account) {

    }

    @Override
    public void onInvited(InvitedEvent event) {

    }

    @Override
    public void onJoinSuccess(String account, int code, int elapsed) {

    }

    @Override
    public void onPeerAccepted(int nuid, int elapsed) {

    }

    @Override
    public void onConnectionLost(int connection) {

    }

    @Override
    public void onPeerLeft(int nuid) {
    }

    @Override
    public void onCallTimeout() {

    }

    @Override
    public void onChannelClosed(String account) {

    }
}
