package com.milero.michat.agoras.rtm;

import android.content.Context;
import android.content.Intent;

import com.milero.michat.agoras.ui.AgoraAudioActivity;
import com.milero.michat.agoras.ui.AgoraVideoActivity;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;

import org.greenrobot.eventbus.EventBus;

import app.invite.CallInviteInfo;
import app.json.VipStatusResult;
import app.rtc.RtcEventAdapter;
import callevent.HangUpEvent;

/**
 * The state of the call screens beside the RTC engine: the application context it was set up
 * with, whether the user allowed the small-screen (overlay) window, and the way to end the call in
 * progress from another screen. Once set up, an invite that reaches this idle client opens the
 * voice or video call screen as the callee.
 */
public class AgoraCallInstance {

    public static class Holder {
        public static final AgoraCallInstance INSTANCE = new AgoraCallInstance();
        public static final AgoraCallInstance instance = INSTANCE;
    }

    public Context context;
    public boolean smallScreenEnabled;
    public boolean floatPermissionGranted;

    /** Held here: the engine keeps its listeners weakly. */
    public final RtcEventAdapter inviteListener = new RtcEventAdapter() {
        @Override
        public void onInvited(InvitedEvent event) {
            openCallScreen(event);
        }
    };

    /** Set up with the engine; keeps the application context and starts taking invites. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        init();
        AgoraRTCCallImpl.getInstance().removeCallListener(inviteListener);
        AgoraRTCCallImpl.getInstance().addCallListener(inviteListener);
    }

    /** The same extras as an invite opened from its notification. */
    public void openCallScreen(InvitedEvent event) {
        if (context == null) {
            return;
        }
        boolean audio = event.getChannelBaseInfo().getType() == ChannelType.AUDIO;
        Intent intent = new Intent(context, audio ? AgoraAudioActivity.class : AgoraVideoActivity.class);
        intent.putExtra("invent_channelId", event.getChannelBaseInfo().getChannelId());
        intent.putExtra("invent_fromAccountId", event.getFromAccountId());
        intent.putExtra("invent_requestId", event.getRequestId());
        intent.putExtra("rtc_channel_name", VipStatusResult.fromJson(event.getCustomInfo(), CallInviteInfo.class).rtcChannelName);
        intent.putExtra("invent_call_received", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A call screen opens or closes: the small screen starts off again. */
    public void init() {
        smallScreenEnabled = false;
    }

    public void setSmallScreenEnabled(boolean smallScreenEnabled) {
        this.smallScreenEnabled = smallScreenEnabled;
    }

    public void setFloatPermissionGranted(boolean floatPermissionGranted) {
        this.floatPermissionGranted = floatPermissionGranted;
    }

    /** Ends the call in progress: an open call screen hangs up on this event. */
    public void endCall() {
        EventBus.getDefault().post(new HangUpEvent());
    }

    /** Sign-out: forgets the context and the small-screen state, and takes no more invites. */
    public void release() {
        init();
        context = null;
        AgoraRTCCallImpl.getInstance().removeCallListener(inviteListener);
    }
}
