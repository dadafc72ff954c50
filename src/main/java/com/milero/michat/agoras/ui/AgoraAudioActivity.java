/*
 * onCreate reads the callee or the invite from the intent, marks the app as in a call, registers
 * for HangUpEvent and engine events, and asks for the microphone. A grant leads to ringing as
 * callee (showIncomingCall) or dialling as caller (startConnecting); a refusal goes to
 * onHangUpClick. Engine callbacks are moved to the main thread and lead either to onConnected,
 * which starts the timer and the per-minute charging heartbeat, or to endWith, which toasts, plays
 * an ending tone and finishes. Hang-up, reject and cancel requests end in finishingCallback, which
 * closes the screen whatever the result; finish turns off joining, and onDestroy tears down
 * listeners, heartbeat, queued posts and the engine call.
 */
package com.milero.michat.agoras.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.milero.michat.achat.ui.model.ProfileManager;
import com.milero.michat.achat.ui.model.UserModel;
import com.milero.michat.achat.ui.ui.AVRingPlayer;
import com.milero.michat.achat.ui.ui.RingerTypeEnum;
import com.milero.michat.agoras.rtm.AgoraRTCCallImpl;
import com.milero.michat.ui.BaseActivity;
import com.milero.olim.android.R;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;
import java.util.List;

import app.chat.AccountManager;
import app.chat.CallManager;
import app.chat.Callback2;
import app.chat.ChatManager;
import app.floating.window.FloatingWindowManager;
import app.model.response.CallPermission;
import app.recommend.RecommendItem;
import app.rtc.HeartbeatScheduler;
import app.rtc.RtcEventAdapter;
import callevent.HangUpEvent;
import callstate.CallStatus;
import image.ImageLoader;
import module.VipPurchaseModule;
import permission.PermissionManager;
import util.ToastHelper;

/**
 * The voice call screen, for both roles, with the same extras as AgoraVideoActivity: a caller
 * passes the callee as "call_out_user"; a callee gets the invite ("invent_channelId",
 * "invent_fromAccountId", "invent_requestId", "rtc_channel_name") and "invent_call_received".
 * While the call runs in the background the floating audio window leads back here.
 */
public class AgoraAudioActivity extends BaseActivity {

    public static final String TAG = "AgoraAudioActivity";

    /**
     * The invite's ids, set only on the callee side; showIncomingCall builds inviteParams from
     * them.
     */
    public String channelId;
    public String fromAccountId;
    public String requestId;
    /**
     * The callee has it from the intent; the caller takes it from the engine in onConnected.
     */
    public String rtcChannel;
    public boolean callReceived;
    /**
     * Given only when this side calls; startConnecting reads its imAccid and userId.
     */
    public UserModel callOutUser;
    /**
     * Built in showIncomingCall; while null, rejectCall has no invite to answer and only finishes.
     */
    public InviteParamBuilder inviteParams;
    public AgoraRTCCallImpl rtcCall;
    /**
     * Set once in onConnected; it makes later connect callbacks no-ops and makes onHangUpClick
     * hang up rather than reject or cancel.
     */
    public boolean connected;
    public boolean muted;
    /**
     * SDK callbacks post their results here; onDestroy clears it, so queued finishes and heartbeat
     * results do not run after the screen is gone.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageView avatarView;
    public TextView nameText;
    public TextView statusText;
    public Chronometer callTimer;
    public View incomingLayout;
    public ImageView muteButton;

    /** Signalling and engine events; most arrive off the main thread. */
    public RtcEventAdapter rtcListener = new RtcEventAdapter() {
        // the peer answered (caller) or joined after our accept (callee)
        @Override
        public void onPeerAccepted(int uid, int elapsed) {
            runOnUiThread(() -> onConnected(uid));
        }

        // the callee refused
        @Override
        public void onPeerRejected(String account) {
            // The rejection toast shows only on the caller's screen; the callee hears the tone
            // with no text.
            runOnUiThread(() -> endWith(callReceived ? 0 : R.string.avcall_is_reject, RingerTypeEnum.PEER_REJECT));
        }

        // the callee is in another call
        @Override
        public void onPeerBusy(String account) {
            runOnUiThread(() -> endWith(callReceived ? 0 : R.string.other_busy, RingerTypeEnum.PEER_BUSY));
        }

        // the channel was closed by the other side
        @Override
        public void onChannelClosed(String account) {
            runOnUiThread(() -> {
                // A close made by this user's own account is ignored here; only another account's
                // close ends the screen with a toast.
                if (!ProfileManager.getInstance().isCurrentUser(account)) {
                    endWith(R.string.she_hung_up, null);
                }
            });
        }

        // the caller gave up
        @Override
        public void onCallCancelled(String account) {
            // Only the callee is told the caller gave up; the caller ends silently.
            runOnUiThread(() -> endWith(callReceived ? R.string.avchat_call_finish : 0, null));
        }

        // nobody answered in time
        @Override
        public void onCallTimeout() {
            // Both roles hear the no-response tone, each with its own toast.
            runOnUiThread(() -> endWith(callReceived ? R.string.avcall_no_pick_up : R.string.call_timeout, RingerTypeEnum.NO_RESPONSE));
        }

        // the peer left the call, or dropped out of it
        @Override
        public void onPeerLeft(int uid) {
            runOnUiThread(() -> endWith(R.string.she_hung_up, null));
        }

        @Override
        public void onUserOffline(int uid) {
            runOnUiThread(() -> endWith(R.string.she_hung_up, null));
        }

        @Override
        public void onError(int errorCode, String errorMsg, boolean fatal) {
            // Non-fatal errors go only to the adapter; a fatal one closes the screen with no toast
            // or tone.
            super.onError(errorCode, errorMsg, fatal);
            if (fatal) {
                runOnUiThread(() -> finish());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen shows over the lock screen and turns the display on, so an incoming call can
        // be seen on a locked device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_audio_call);
        avatarView = findViewById(R.id.iv_audio_avatar);
        nameText = findViewById(R.id.tv_audio_name);
        statusText = findViewById(R.id.tv_audio_status);
        callTimer = findViewById(R.id.ch_audio_timer);
        incomingLayout = findViewById(R.id.ll_audio_incoming);
        muteButton = findViewById(R.id.btn_audio_mute);
        findViewById(R.id.btn_audio_hang_up).setOnClickListener(v -> onHangUpClick());
        muteButton.setOnClickListener(v -> toggleMute());

        channelId = getIntent().getStringExtra("invent_channelId");
        fromAccountId = getIntent().getStringExtra("invent_fromAccountId");
        requestId = getIntent().getStringExtra("invent_requestId");
        callReceived = getIntent().getBooleanExtra("invent_call_received", false);
        rtcChannel = getIntent().getStringExtra("rtc_channel_name");
        // The key is the video screen's, so both call screens take the same intent.
        callOutUser = (UserModel) getIntent().getSerializableExtra(AgoraVideoActivity.EXTRA_CALL_OUT_USER);

        // Cleared again in onDestroy.
        CallStatus.Holder.getInstance().setInCall(true);
        EventBus.getDefault().register(this);
        rtcCall = AgoraRTCCallImpl.getInstance();
        rtcCall.addCallListener(rtcListener);
        showPeer();
        // The status text follows the role before the permission answer comes.
        statusText.setText(callReceived ? R.string.invite_4_voice : R.string.str_wait_for_an_answer);
        // Without the microphone onHangUpClick runs before anything is connected, so a callee
        // rejects (finishing at once, as no invite is built yet) and a caller cancels.
        PermissionManager.InstanceHolder.getInstance().getHandler().request(this, granted -> {
            if (!granted) {
                onHangUpClick();
            } else if (callReceived) {
                showIncomingCall();
            } else {
                startConnecting();
            }
        }, "android.permission.RECORD_AUDIO");
    }

    /** The caller knows the callee; the callee looks the caller up. */
    private void showPeer() {
        if (callOutUser != null) {
            nameText.setText(callOutUser.nickname);
        }
        // The caller's name shows at once from callOutUser; both roles then fetch the peer's
        // profile for name and avatar, and an empty account skips the fetch.
        String account = callOutUser != null ? callOutUser.imAccid : fromAccountId;
        if (TextUtils.isEmpty(account)) {
            return;
        }
        ChatManager.InstanceHolder.getInstance().fetchUsers(toString(), Collections.singletonList(account), new Callback2<List<RecommendItem>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                ChatManager.logWarning(TAG, "batchQueryUsers", 3000, errorCode + ":" + errorMsg);
            }

            @Override
            public void onSuccess(List<RecommendItem> users) {
                // A reply after the screen is destroyed, or with no users, is dropped; only the
                // first user is used.
                if (isDestroyed() || users == null || users.isEmpty()) {
                    return;
                }
                RecommendItem peer = users.get(0);
                nameText.setText(peer.nickname);
                // Gender "1" gets the male placeholder, any other value the female one.
                int holder = "1".equals(peer.gender) ? R.drawable.header_img_male_registration_act : R.drawable.header_img_female_registration_act;
                ImageLoader.loadAvatar(AgoraAudioActivity.this, avatarView, peer.avatarUrl, holder, holder);
            }
        });
    }

    public final void startConnecting() {
        // The connecting tone runs until onConnected stops it or endWith replaces it.
        AVRingPlayer.getInstance().playRing(RingerTypeEnum.CONNECTING);
        String account = AccountManager.InstanceHolder.getInstance().getAccount().getAccountInfo().accountId;
        int uid = AccountManager.InstanceHolder.getInstance().getAccount().getAccountInfo().uid;
        // A started call needs nothing more here: the screen waits for the engine's accept,
        // reject, busy or timeout; a failed start ends the screen silently.
        rtcCall.startCall(ChannelType.AUDIO, account, callOutUser.imAccid, uid, callOutUser.userId, null, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
            }

            @Override
            public void onFailed(int code) {
                mainHandler.post(() -> endWith(0, null));
            }

            @Override
            public void onException(Throwable exception) {
                mainHandler.post(() -> endWith(0, null));
            }
        });
    }

    public final void showIncomingCall() {
        AVRingPlayer.getInstance().playRing(RingerTypeEnum.RING);
        // Kept so that both accept and reject answer this invite.
        inviteParams = new InviteParamBuilder(channelId, fromAccountId, requestId);
        incomingLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_audio_calling).setVisibility(View.GONE);
        findViewById(R.id.btn_audio_accept).setOnClickListener(v -> onAcceptClick());
        findViewById(R.id.btn_audio_reject).setOnClickListener(v -> rejectCall());
    }

    /** The server decides whether this user may take the call (VIP, diamonds). */
    public final void onAcceptClick() {
        CallManager.InstanceHolder.getInstance().isAllowCall(toString(), TAG, fromAccountId, "voiceChat", new CallManager.PermissionListener() {
            @Override
            public void onSuccess(CallPermission callPermission) {
                // Allowed calls are accepted; otherwise the invite is rejected first, so the
                // caller is not left ringing, and a purchase screen opens.
                if (callPermission.canCall) {
                    acceptCall();
                    return;
                }
                rejectCall();
                // E.g. vip true and hasDiamonds false opens the recharge screen; every other
                // refusal opens the VIP offer.
                if (callPermission.vip && !callPermission.hasDiamonds) {
                    VipPurchaseModule.VipPurchaseManager.getInstance().getModule().openRecharge(AgoraAudioActivity.this);
                } else {
                    VipPurchaseModule.VipPurchaseManager.getInstance().getModule().showVip(AgoraAudioActivity.this, "3");
                }
            }

            @Override
            public void onFailed(int code) {
                // When the check itself fails the user sees an error and the call is rejected.
                ToastHelper.showError(getString(R.string.get_vip_failed));
                rejectCall();
            }
        });
    }

    /** The callback hears only of an accept that failed. */
    public final void acceptCall() {
        AVRingPlayer.getInstance().stopSound();
        int uid = AccountManager.InstanceHolder.getInstance().getAccount().getAccountInfo().uid;
        // The layout switches to the calling view at once; the timer and heartbeat wait for
        // onConnected.
        rtcCall.acceptCall(inviteParams, channelId, rtcChannel, "", uid, finishingCallback());
        incomingLayout.setVisibility(View.GONE);
        findViewById(R.id.ll_audio_calling).setVisibility(View.VISIBLE);
    }

    public final void onConnected(int uid) {
        // The peer's accept can arrive more than once, or after the screen is gone; only the first
        // one counts.
        if (connected || isDestroyed()) {
            return;
        }
        connected = true;
        AVRingPlayer.getInstance().stopSound();
        incomingLayout.setVisibility(View.GONE);
        findViewById(R.id.ll_audio_calling).setVisibility(View.VISIBLE);
        muteButton.setVisibility(View.VISIBLE);
        statusText.setText(R.string.talk_ing);
        callTimer.setVisibility(View.VISIBLE);
        // The timer counts from the connection, not from the screen opening.
        callTimer.setBase(SystemClock.elapsedRealtime());
        callTimer.start();
        // Only the caller needs this: its channel name comes from the engine once the call has
        // started.
        if (!callReceived) {
            rtcChannel = rtcCall.rtcChannelName;
        }
        // each minute is charged; a refused charge (9 no diamonds, 35 VIP over) ends the call
        HeartbeatScheduler.getInstance().startHeartbeat(uid, rtcChannel, "voiceChat", new HeartbeatScheduler.HeartbeatListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStatus(int code) {
                mainHandler.post(() -> {
                    // A result that arrives while the screen closes is dropped.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    if (code == 9) {
                        ToastHelper.showWarning(R.string.diamond_is_not_enough);
                    } else if (code == 35) {
                        ToastHelper.showWarning(R.string.vip_time_expired);
                    }
                    // Any status result ends the call; codes 9 and 35 add a warning first.
                    hangUp();
                });
            }

            @Override
            public void onStop() {
            }
        });
    }

    public final void toggleMute() {
        // The flag flips and reaches the engine when there is one; the icon always follows the
        // flag.
        muted = !muted;
        if (rtcCall.getRtcEngine() != null) {
            rtcCall.getRtcEngine().muteLocalAudioStream(muted);
        }
        muteButton.setImageResource(muted ? R.drawable.icon_tools_mute_on : R.drawable.icon_tools_mute_off);
    }

    public final void onHangUpClick() {
        // Connected: hang up; not yet connected: a callee rejects the invite, a caller cancels the
        // invitation.
        if (connected) {
            hangUp();
        } else if (callReceived) {
            rejectCall();
        } else {
            rtcCall.cancelCall(finishingCallback());
        }
    }

    public final void hangUp() {
        // The heartbeat stops before the hang-up, so no further minute is charged.
        HeartbeatScheduler.getInstance().onStop();
        rtcCall.hangup(finishingCallback());
    }

    public final void rejectCall() {
        AVRingPlayer.getInstance().stopSound();
        // No invite was shown yet (e.g. the microphone was refused), so there is nothing to
        // reject.
        if (inviteParams == null) {
            finish();
            return;
        }
        rtcCall.rejectCall(inviteParams, finishingCallback());
    }

    /**
     * Closes the screen on success, failure or exception alike, on the main thread; only a failure
     * code is logged.
     */
    private RequestCallback<Void> finishingCallback() {
        return new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                mainHandler.post(() -> finish());
            }

            @Override
            public void onFailed(int code) {
                ChatManager.logWarning(TAG, "NERTCAudioFailed", 5010, "" + code);
                mainHandler.post(() -> finish());
            }

            @Override
            public void onException(Throwable exception) {
                mainHandler.post(() -> finish());
            }
        };
    }

    /** Ends the screen with a toast (0: none) and the tone of how the call ended (null: silence). */
    private void endWith(int toast, RingerTypeEnum ring) {
        // Engine events that come after the screen is destroyed do nothing.
        if (isDestroyed()) {
            return;
        }
        if (toast != 0) {
            ToastHelper.show(toast);
        }
        // The tone marks how the call ended; with no tone the ringing or connecting sound stops.
        if (ring != null) {
            AVRingPlayer.getInstance().playRing(ring);
        } else {
            AVRingPlayer.getInstance().stopSound();
        }
        // Posted, so it runs after the current callback; if the screen is destroyed first,
        // onDestroy drops it.
        mainHandler.post(() -> finish());
    }

    /** Another screen ended the call (AgoraCallInstance.endCall). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHangUpEvent(HangUpEvent event) {
        // The sound stops, then the same choice as the hang-up button.
        AVRingPlayer.getInstance().stopSound();
        onHangUpClick();
    }

    @Override
    public void onBackPressed() {
        // Back asks first; only the positive button ends the call, cancel keeps it going.
        new AlertDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(R.string.confirm_hung_up)
                .setPositiveButton(R.string.lockchat_ok, (dialog, which) -> onHangUpClick())
                .setNegativeButton(R.string.lockchat_cancel, null)
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back on this screen the floating window is no longer needed.
        FloatingWindowManager.SingletonHolder.getInstance().hideWindow();
    }

    /** Left while the call goes on: the floating window shows over the other screens. */
    @Override
    public void onPause() {
        super.onPause();
        // A screen that is closing shows no window; only leaving it with the call still running
        // does.
        if (!isFinishing()) {
            FloatingWindowManager.SingletonHolder.getInstance().showWindowFor(AgoraAudioActivity.class);
        }
    }

    @Override
    public void finish() {
        // Both join flags on the engine are turned off before the screen goes.
        rtcCall.setJoinAllowed(false);
        rtcCall.setRtcJoinAllowed(false);
        FloatingWindowManager.SingletonHolder.getInstance().hideWindow();
        super.finish();
    }

    @Override
    public void onDestroy() {
        // Everything set up in onCreate and onConnected is undone; the listener is removed before
        // leaveCall, so events from leaving no longer reach this screen.
        super.onDestroy();
        AVRingPlayer.getInstance().stopSound();
        EventBus.getDefault().unregister(this);
        rtcCall.removeCallListener(rtcListener);
        HeartbeatScheduler.getInstance().onStop();
        callTimer.stop();
        mainHandler.removeCallbacksAndMessages(null);
        CallStatus.Holder.getInstance().setInCall(false);
        rtcCall.leaveCall(null);
    }
}
