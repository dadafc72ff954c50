/*
 * Runs a full-screen one-to-one video call screen for both outgoing calls (a UserModel passed by
 * start) and incoming calls (channel, account and request ids in the intent). onCreate reads the
 * intent, registers rtcListener on the shared AgoraRTCCallImpl and requests media permissions.
 * WeakActivityListener then either shows the ringing UI for the callee or places the call for the
 * caller, or hangs up if permission is denied. Once the peer joins, onPeerAccepted switches to the
 * connected layout, attaches both video views, starts the call timer and a billing heartbeat whose
 * failure hangs up. Text chat, quick replies, gifts, image animations and a floating mini window
 * run alongside. Every ending path reaches finish(), which leaves the RTC channel and removes the
 * task, while onDestroy releases listeners, handlers and in-call state.
 */
package com.milero.michat.agoras.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;

import adapter.MessageAdapter;
import adapter.QuickReplyAdapter;

import anim.AnimCallback;
import anim.AnimDrawable;
import anim.AnimEntity;
import anim.AnimParser;

import app.chat.AccountManager;
import app.chat.CallManager;
import app.chat.Callback2;
import app.chat.ChatManager;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;

import binding.ActivityVideoBinding;

import callevent.ChannelHangUpEvent;
import callevent.HangUpEvent;

import callstate.CallGuard;
import callstate.CallStatus;

import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.anim.AppFloatDefaultAnimator;
import com.lzf.easyfloat.anim.DefaultAnimator;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.milero.michat.achat.ui.model.ProfileManager;
import com.milero.michat.achat.ui.model.UserModel;
import com.milero.michat.achat.ui.ui.AVRingPlayer;
import com.milero.michat.achat.ui.ui.RingerTypeEnum;
import com.milero.michat.achat.ui.ui.SmallScreenRequestActivity;
import com.milero.michat.agoras.dialog.VideoSendMsgDialog;
import com.milero.michat.agoras.rtm.AgoraCallInstance;
import com.milero.michat.agoras.rtm.AgoraRTCCallImpl;
import com.milero.michat.tools.SendMessageUtils;
import com.milero.michat.ui.BaseActivity;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.floating.window.FloatingWindowManager;

import gift.GiftDialog;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.CameraCapturerConfiguration;
import io.agora.rtc.video.VideoCanvas;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.response.CallPermission;
import model.CallPrice;
import result.ResourceResult;

import app.common.AppContext;
import log.Logger;
import module.VipPurchaseModule;

import app.chat.message.ImMessageHolder;
import app.chat.message.ImMessageWrapper;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.ThreadMode;

import permission.PermissionManager;

import im.notify.MessageWarnEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.model.dto.IdBody;
import app.model.dto.NumberBody;

import com.milero.olim.android.R;

import app.rtc.HeartbeatScheduler;
import app.rtc.RtcEventAdapter;

import app.recommend.RecommendItem;

import image.ImageLoader;
import util.ImageMessageListener;
import util.ResourceHelper;
import util.ToastHelper;

/**
 * Implements ImageMessageListener so that images sent from the chat tools are forwarded to the
 * peer and also played on this screen through onImageMessage.
 */
public class AgoraVideoActivity extends BaseActivity implements ImageMessageListener {

    /**
     * Used with Logger, android.util.Log and ChatManager.logWarning, while the same string under
     * LOG_TAG is passed to ChatManager.logError.
     */
    public static final String TAG = "AgoraVideoActivity";

    public static final String LOG_TAG = "AgoraVideoActivity";

    /**
     * Intent key under which start() stores the serializable callee; readIntentExtras reads it
     * back, and a non-null value with callReceived false is what marks this screen as the caller's
     * side.
     */
    public static final String EXTRA_CALL_OUT_USER = "call_out_user";

    /**
     * Permission callback that holds the activity only through a WeakReference, so a result
     * delivered after the activity is gone or after release() is dropped instead of acting on a
     * dead screen.
     */
    public static class WeakActivityListener implements PermissionManager.PermissionCallback {
        public final WeakReference<AgoraVideoActivity> activityRef;

        public WeakActivityListener(AgoraVideoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResult(boolean granted) {
            // Covers both a reference cleared by release() in onDestroy and one cleared by garbage
            // collection.
            AgoraVideoActivity activity = activityRef != null ? activityRef.get() : null;
            if (activity == null) {
                return;
            }
            // Granted: the callee shows the ringing UI and the caller starts signalling the call.
            // Denied: either side hangs up, which finishes the screen once the hangup request
            // reports back.
            if (granted) {
                if (isCallReceived(activity)) {
                    invokeShowIncomingCall(activity);
                } else {
                    invokeStartConnecting(activity);
                }
            } else {
                invokeHangUp(activity);
            }
        }

        /**
         * Called from onDestroy; clearing the reference makes any late onResult return at its null
         * check.
         */
        public void release() {
            if (activityRef != null) {
                activityRef.clear();
            }
        }
    }

    /**
     * channelId, fromAccountId and requestId come only from an incoming-call intent; together they
     * build inviteParams in showIncomingCall, and channelId also filters ChannelHangUpEvent.
     */
    public String channelId;
    public String fromAccountId;
    public String requestId;
    /**
     * True for the callee. It picks the role-specific UI and toasts, and it decides whether a
     * hang-up confirmation calls hangUp or cancelCall.
     */
    public boolean callReceived;
    /**
     * Read from the intent for an incoming call. For an outgoing call it is filled from
     * rtcCall.rtcChannelName when the peer accepts. Used as the heartbeat channel and as the id in
     * the hang-up report.
     */
    public String rtcChannel;
    public int otherSideUserId;
    /**
     * Toggled by toggleMute; true means the local audio stream is muted.
     */
    public boolean muted;
    /**
     * Guards startTimer so the chronometer base is set only once per screen.
     */
    public boolean timerStarted = false;

    /**
     * Ascending by message time; compareMessageTime returns the sign of the difference so that
     * large long gaps cannot overflow an int cast.
     */
    public static final Comparator<IMMessage> MESSAGE_TIME_COMPARATOR = (o1, o2) -> compareMessageTime(o1, o2);
    public AgoraRTCCallImpl rtcCall;
    public UserModel callOutUser;
    public InviteParamBuilder inviteParams;
    /**
     * Set when the callee taps accept and again in onDestroy; playRingAnimation checks it to stop
     * restarting the incoming-call animation.
     */
    public boolean callStarted;
    public ActivityVideoBinding binding;
    /**
     * Main-looper handler used to defer finish() and toasts from SDK callbacks. onDestroy clears
     * all of its pending work so no posted finish runs on a destroyed activity.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public MessageAdapter messageAdapter;
    public QuickReplyAdapter quickReplyAdapter;
    public RecommendItem peerUser;
    public GiftDialog giftDialog;
    public SendMessageUtils messageSender;
    /**
     * Read from the intent extra "strategy". When true, reject just stops the ring and finishes
     * without signalling, and onPause finishes the screen instead of moving it to the background.
     */
    public boolean strategyMsg = false;
    /**
     * Set only in onPeerAccepted. It gates the gift button, video in the floating window and the
     * remote-video rebind in onResume.
     */
    public boolean peerJoined = false;
    /**
     * Set when onSmallClick has to ask for overlay permission first; moveToBackground consumes it
     * once and then resets it to false.
     */
    public boolean floatingRequested;
    /**
     * Latches true the first time the window gains focus and never goes back to false, so onPause
     * only backgrounds or finishes a screen that has been shown to the user.
     */
    public boolean windowFocused;
    public WeakActivityListener listener;
    /**
     * Time of the last accept tap, used by startCall's five-second debounce.
     */
    public long lastCallClickTime = 0L;
    /**
     * Holds the message list's original bottom margin while the send-message dialog's keyboard
     * pushes the list up; reset to 0 on dismiss.
     */
    public int savedBottomMargin;
    /**
     * These canvases are detached from their parents in onDestroy and then set to null.
     */
    public VideoCanvas localCanvas;
    public VideoCanvas remoteCanvas;
    public SurfaceView localSurfaceView;
    public SurfaceView remoteSurfaceView;
    /**
     * Remote renderer created for the floating window. When both it and remoteSurfaceView exist,
     * onResume rebinds the remote stream to the in-activity view.
     */
    public SurfaceView floatSurfaceView;
    /**
     * Stored from onPeerAccepted before the hop to the UI thread; used by the floating window and
     * by rebindRemoteVideo to render the same peer.
     */
    public int remoteUid;
    /**
     * Set in finish() so that the onPause that follows does not try to move the task to the
     * background or show a floating window.
     */
    public boolean finishing = false;

    /**
     * Registered on the shared rtcCall in initCallView and removed in onDestroy. Most handlers hop
     * to the UI thread with runOnUiThread before touching views or toasts. onRtcStats, onError and
     * the remoteUid store in onPeerAccepted run on whichever thread delivers them.
     */
    public RtcEventAdapter rtcListener = new RtcEventAdapter() {

        /**
         * 通话被拒绝回调
         */
        @Override
        public void onPeerRejected(final String account) {
            AgoraVideoActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the caller reacts to a rejection; on the callee side, or after destroy,
                    // the event is ignored.
                    if (isDestroyed() || isCallReceived(AgoraVideoActivity.this)) {
                        return;
                    }
                    ToastHelper.show(R.string.avcall_is_reject);
                    // finish() is posted, while the reject tone starts synchronously below, so the
                    // tone begins before the screen closes.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                    AVRingPlayer.getInstance().playRing(RingerTypeEnum.PEER_REJECT);
                }
            });
        }

        /**
         * 被叫忙回调
         */
        @Override
        public void onPeerBusy(final String account) {
            AgoraVideoActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same rule as a rejection: only a live caller shows the busy toast, plays the
                    // busy tone and closes.
                    if (isDestroyed() || isCallReceived(AgoraVideoActivity.this)) {
                        return;
                    }
                    ToastHelper.show(R.string.other_busy);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                    AVRingPlayer.getInstance().playRing(RingerTypeEnum.PEER_BUSY);
                }
            });
        }

        @Override
        public void onChannelClosed(final String imAccId) {
            AgoraVideoActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ChatManager.logError(LOG_TAG, "she_hung_up", 5015, "imId=" + imAccId);
                    // Skips a close reported for the current user's own account, so only the
                    // peer's closing shows the toast and ends the screen.
                    if (isDestroyed() || ProfileManager.getInstance().isCurrentUser(imAccId)) {
                        return;
                    }
                    ToastHelper.show(R.string.she_hung_up);
                    getMainHandler(AgoraVideoActivity.this).post(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                    AVRingPlayer.getInstance().stopSound();
                }
            });
        }

        /**
         * 通话未被接听回调
         */
        @Override
        public void onCallTimeout() {
            AgoraVideoActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The toast depends on role, but both sides play the no-response tone and
                    // close. This path has no destroyed check.
                    if (isCallReceived(AgoraVideoActivity.this)) {
                        ToastHelper.showWarning(R.string.avcall_no_pick_up);
                    } else {
                        ToastHelper.showWarning(R.string.call_timeout);
                    }
                    AVRingPlayer.getInstance().playRing(RingerTypeEnum.NO_RESPONSE);
                    // Runs after the no-response tone has been started and stops it just before
                    // finishing.
                    mainHandler.post(() -> {
                        AVRingPlayer.getInstance().stopSound();
                        finish();
                    });
                }
            });
        }

        /**
         * 呼叫方挂断时的回调
         */
        @Override
        public void onCallCancelled(final String account) {
            AgoraVideoActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the callee reacts, because a cancel comes from the caller withdrawing
                    // the invitation.
                    if (!isDestroyed() && isCallReceived(AgoraVideoActivity.this)) {
                        ToastHelper.show(R.string.avchat_call_finish);
                        mainHandler.post(() -> finish());
                        AVRingPlayer.getInstance().stopSound();
                    }
                }
            });
        }

        /**
         * 对方挂断电话的回调
         */
        @Override
        public void onPeerLeft(int uid) {
            AgoraVideoActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Handled like onUserOffline: there is no role or destroyed check, and any
                    // departure of the remote user ends the call on this side.
                    ChatManager.logError(LOG_TAG, "onUserLeave", 5027, "userId=" + uid);
                    ToastHelper.show(R.string.she_hung_up);
                    getMainHandler(AgoraVideoActivity.this).post(() -> finish());
                    AVRingPlayer.getInstance().stopSound();
                }
            });
        }

        @Override
        public void onJoinSuccess(String channel, final int uid, final int elapsed) {
            AgoraVideoActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ChatManager.logError(LOG_TAG, "onJoinChannelSuccess", 5022, "channel=" + channel + ",uid=" + uid + ",elapsed=" + elapsed);
                    // Logging only. A caller is recognised by callOutUser, and a callee by all
                    // three invitation ids being present.
                    if (!isCallReceived(AgoraVideoActivity.this) && callOutUser != null) {
                        Logger.info(TAG, "主叫方加入频道成功");
                    } else if (!TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(fromAccountId) && !TextUtils.isEmpty(channelId)) {
                        Logger.info(TAG, "被叫方加入频道成功");
                    }
                }
            });
        }

        /**
         * 离开频道回调
         */
        @Override
        public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
            // Writes one fixed log entry each time stats arrive; the stats object itself is not
            // read.
            ChatManager.logError(LOG_TAG, "onLeaveChannel", 5028, "");
        }

        /**
         * 异常回调，需要时结束页面
         */
        @Override
        public void onError(int errorCode, String errorMsg, boolean shouldFinish) {
            // The adapter's own handling runs first. finish() is then called directly on the
            // delivering thread, without runOnUiThread, when shouldFinish is set.
            super.onError(errorCode, errorMsg, shouldFinish);
            ChatManager.logError(LOG_TAG, "onException", 5018, "errorCode=" + errorCode + ",errorMsg=" + errorMsg);
            if (shouldFinish) {
                finish();
            }
        }

        /**
         * 对方断开连接的回调
         */
        @Override
        public void onUserOffline(final int uid) {
            AgoraVideoActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ChatManager.logError(LOG_TAG, "onUserDisconnect", 5028, "userId=" + uid);
                    ToastHelper.show(R.string.she_hung_up);
                    getMainHandler(AgoraVideoActivity.this).post(() -> finish());
                    AVRingPlayer.getInstance().stopSound();
                }
            });
        }

        /**
         * 有人加入通话的回调
         */
        @Override
        public void onPeerAccepted(final int uid, int elapsed) {
            // Main transition into the connected state. remoteUid is stored on the calling thread
            // so that later UI work and the floating window use the peer's uid.
            ChatManager.logError(LOG_TAG, "onUserJoined", 5021, "uid=" + uid + ",elapsed:" + elapsed);
            setRemoteUid(AgoraVideoActivity.this, uid);
            AgoraVideoActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setPeerJoined(AgoraVideoActivity.this, true);
                    hideCallingIndicator();
                    // startTimer and addRemoteView each guard themselves, so a repeated accept
                    // event does not reset the timer or stack a second remote view.
                    startTimer();
                    addRemoteView(uid);
                    Logger.debug(TAG, "uid:" + uid);
                    // The caller has no channel name from the intent, so it takes the name the RTC
                    // call created; the callee keeps the one from the intent.
                    if (!callReceived) {
                        rtcChannel = rtcCall.rtcChannelName;
                    }
                    Logger.debug(TAG, "rtcChannel:" + rtcChannel);
                    // The heartbeat runs for this uid and channel under the "videoChat" type.
                    // onStart and onStop only log, while onStatus reports a failure code that ends
                    // the call.
                    HeartbeatScheduler.getInstance().startHeartbeat(uid, rtcChannel, "videoChat", new HeartbeatScheduler.HeartbeatListener() {
                        @Override
                        public void onStart() {
                            ChatManager.logError(LOG_TAG, "ConsumeDiamond", 5001, "Start");
                        }

                        @Override
                        public void onStop() {
                            ChatManager.logError(LOG_TAG, "ConsumeDiamond", 5001, "Success");
                        }

                        @Override
                        public void onStatus(int code) {
                            // Posted to the main handler because it touches toasts and ends the
                            // call; it is skipped once the screen is finishing or destroyed.
                            getMainHandler(AgoraVideoActivity.this).post(new Runnable() {
                                @Override
                                public void run() {
                                    ChatManager.logError(LOG_TAG, "ConsumeDiamond", 5001, "Failure:code=" + code);
                                    if (isFinishing() || isDestroyed()) {
                                        return;
                                    }
                                    // Code 9 shows the not-enough-diamonds warning and code 35 the
                                    // VIP-expired warning. Any other code ends the call without a
                                    // toast.
                                    if (9 == code) {
                                        ToastHelper.showWarning(R.string.diamond_is_not_enough);
                                    } else if (35 == code) {
                                        ToastHelper.showWarning(R.string.vip_time_expired);
                                    }
                                    // Stops the heartbeat and timer before hanging up, so no
                                    // further status arrives while the hangup request is pending.
                                    invokeStopCallResources(AgoraVideoActivity.this);
                                    hangUp();
                                }


                            });
                        }
                    });
                    // Swaps the ringing or waiting layouts for the connected one: the avatar and
                    // all call-setup layouts are hidden, and the camera switch and local preview
                    // are shown.
                    binding.cancelLayout.setVisibility(View.GONE);
                    binding.connectedLayout.setVisibility(View.VISIBLE);
                    binding.callerLayout.setVisibility(View.GONE);
                    binding.ringingLayout.setVisibility(View.GONE);
                    binding.waitingLayout.setVisibility(View.GONE);
                    binding.avatarView.setVisibility(View.GONE);
                    binding.declineLayout.setVisibility(View.GONE);
                    binding.switchCameraButton.setVisibility(View.VISIBLE);
                    binding.localViewContainer.setVisibility(View.VISIBLE);
                    AVRingPlayer.getInstance().stopSound();
                    // Shows the gift button only if the peer's profile is already loaded. The
                    // fetchUsers success also calls showGiftButton, so whichever of the two
                    // finishes last makes it visible.
                    showGiftButton();
                }
            });

        }
    };

    /**
     * Callee's accept tap. Any tap within 5000 ms of the previous tap is dropped and still moves
     * the stamp forward. Example: taps at 0 s, 3 s and 7 s — 0 s proceeds, 3 s is dropped and
     * stamps 3 s, and 7 s is only 4 s later, so it is dropped as well.
     */
    private void startCall(View view) {
        if (System.currentTimeMillis() - lastCallClickTime < 5000L) {
            lastCallClickTime = System.currentTimeMillis();
            return;
        }
        lastCallClickTime = System.currentTimeMillis();
        // Marks the call as started so the looping ring animation stops at its next end.
        callStarted = true;
        showCallingIndicator();
        ChatManager.logError(LOG_TAG, "isCallingAllowed", 5024, "Start");
        CallGuard.reset();
        // The server decides whether this user may take the video call; only canCall leads to
        // accepting the invitation.
        CallManager.InstanceHolder.getInstance().isAllowCall(this.toString(), "AgoraVideoActivity", fromAccountId, "videoChat", new CallManager.PermissionListener() {
            @Override
            public void onSuccess(CallPermission callPermission) {
                if (callPermission.canCall) {
                    ChatManager.logError(LOG_TAG, "isCallingAllowed", 5024, "onSuccess:isCanCall=true");
                    invokeSendInvite(AgoraVideoActivity.this);
                    AVRingPlayer.getInstance().stopSound();
                } else {
                    ChatManager.logError(LOG_TAG, "isCallingAllowed", 5024, "onSuccess:isCanCall=false");
                    invokeHideCallingIndicator(AgoraVideoActivity.this);
                    // A VIP without diamonds rejects the invitation and opens recharge. A non-VIP
                    // gets the VIP page and rejects only if requestId contains "custom_call". A
                    // VIP with diamonds but no permission just loses the calling indicator.
                    if (callPermission.vip && !callPermission.hasDiamonds) {
                        ChatManager.logError(LOG_TAG, "isCallingAllowed", 5024, "onSuccess:isCanCall=false,isVip=true,diamondsIshas=false");
                        AVRingPlayer.getInstance().stopSound();
                        rejectCall();
                        openRechargePage();
                    } else if (!callPermission.vip) {
                        VipPurchaseModule.VipPurchaseManager.getInstance().getModule().showVip(AgoraVideoActivity.this, "3");
                        if (!TextUtils.isEmpty(requestId) && requestId.contains("custom_call")) {
                            ChatManager.logError(LOG_TAG, "isCallingAllowed", 5024, "onSuccess:isCanCall=false,isVip=false");
                            AVRingPlayer.getInstance().stopSound();
                            rejectCall();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code) {
                // Any failure to check permission rejects the invitation after an error toast and
                // stops the heartbeat and timer.
                ChatManager.logError(LOG_TAG, "isCallingAllowed", 5024, "onFailed:code:" + code);
                ChatManager.logWarning(TAG, "NERTCAllowCallFailed", 5005, "errorCode:" + code);
                hideCallingIndicator();
                ToastHelper.showError(getString(R.string.get_vip_failed));
                stopCallResources();
                AVRingPlayer.getInstance().stopSound();
                rejectCall();
            }
        });
    }

    private void onRejectClick(View view) {
        // For a strategy call nothing is signalled: the ring stops and the screen closes.
        // Otherwise the invitation is rejected through rtcCall.
        ChatManager.logError(LOG_TAG, "Reject", 5025, "isStrategyMsg=" + strategyMsg);
        if (strategyMsg) {
            AVRingPlayer.getInstance().stopSound();
            finish();
            return;
        }
        rejectCall();
    }


    /**
     * Returning false leaves the touch unconsumed, so it still reaches the views beneath after the
     * quick-reply panel is hidden.
     */
    private boolean onChatTouch(View view, MotionEvent motionEvent) {
        binding.chatPanel.setVisibility(View.GONE);
        return false;
    }

    private void onQuickReplyClick(BaseQuickAdapter adapter, View view, int position) {
        // Sends the tapped quick reply as a text message, which is dropped if peerUser is not
        // loaded yet.
        String content = quickReplyAdapter.getItem(position);
        sendTextMessage(content);
        binding.chatPanel.setVisibility(View.GONE);
    }

    private void switchCamera(View view) {
        rtcCall.switchCamera();
    }

    private void toggleMute(View view) {
        // The flag is flipped first, so the engine call and the icon both reflect the new state.
        muted = !muted;
        rtcCall.getRtcEngine().muteLocalAudioStream(muted);
        if (muted) {
            binding.muteButton.setImageResource(R.drawable.icon_tools_mute_on);
        } else {
            binding.muteButton.setImageResource(R.drawable.icon_tools_mute_off);
        }
    }

    /**
     * While the dialog's keyboard is up, the message list is lifted by the given margin. Example:
     * original margin 16 and keyboard margin 600 — 16 is saved and the list moves to 600; on
     * dismiss it returns to 16 and the saved value is reset to 0.
     */
    public final void onSendMsgClick(View view) {
        VideoSendMsgDialog.showDialog(getSupportFragmentManager(), new VideoSendMsgDialog.OnSendListener() {
            @Override
            public void onDismiss() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getBinding(AgoraVideoActivity.this).messageList
                        .getLayoutParams();
                layoutParams.bottomMargin = savedBottomMargin;
                binding.messageList.setLayoutParams(layoutParams);
                savedBottomMargin = 0;
            }

            @Override
            public void onKeyboardShown(int bottomMargin) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getBinding(AgoraVideoActivity.this).messageList
                        .getLayoutParams();
                savedBottomMargin = layoutParams.bottomMargin;
                layoutParams.bottomMargin = bottomMargin;
                binding.messageList.setLayoutParams(layoutParams);
            }

            @Override
            public void onSend(String content) {
                // Typed text takes the same path as quick replies, so nothing is sent before
                // peerUser is loaded.
                invokeSendTextMessage(AgoraVideoActivity.this, content);
            }
        });
    }

    /**
     * Reads peerUser.userId, so it relies on fetchUsers having already filled peerUser.
     */
    public final void onUserInfoClick(View view) {
        VipPurchaseModule.VipPurchaseManager.getInstance().getModule().
                showUserInfo(AgoraVideoActivity.this, peerUser.userId);
    }

    private void onHangUpClick(View view) {
        // Reports the call by rtcChannel. Every callback is empty, and hangUp below runs without
        // waiting for the report.
        ChatManager.InstanceHolder.getInstance().getApi().submitReport(new IdBody(rtcChannel), new Callback2<Void>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Void data) {

            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        });
        ChatManager.logError(LOG_TAG, "HangUp", 5023, "");
        hangUp();
    }

    private void onCancelClick(View view) {
        cancelCall();
    }

    public final void showChatTools(View view) {
        binding.chatPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Forwards the image through messageSender with the peer's type and plays it on this screen as
     * well.
     */
    @Override
    public void onImageMessage(IMMessage resultMsg) {
        messageSender.prepareAndSend(resultMsg, peerUser.type);
        loadImageMessage(resultMsg);
    }

    /**
     * The attachment URL is parsed as an animation. The result goes through showGifWhenResumed, so
     * playback waits until the activity is resumed. A parse error shows the send-failed warning,
     * and a malformed URL is only printed.
     */
    public final void loadImageMessage(IMMessage message) {
        ImageAttachment attachment = (ImageAttachment) message.getAttachment();
        AnimParser glide = new AnimParser(this);
        try {
            glide.parseFromUrl(new URL(attachment.getUrl()), new AnimParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull AnimEntity gifDrawable) {
                    invokeShowGifWhenResumed(AgoraVideoActivity.this, gifDrawable);
                }

                @Override
                public void onError() {
                    ToastHelper.showWarning(R.string.send_failed);
                }
            }, null);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    private void scrollToBottom() {
        // Used for the delayed scroll in scrollToLatest; it jumps straight to the last adapter
        // position without animating.
        binding.messageList.scrollToPosition(messageAdapter.getItemCount() - 1);
    }

    /**
     * Runs when the back-press confirmation is accepted. The callee hangs up and the caller
     * cancels, after the heartbeat, timer and ring have been stopped.
     */
    private void onHangUpConfirm(DialogInterface dialog, int which) {
        stopCallResources();
        AVRingPlayer.getInstance().stopSound();
        if (callReceived) {
            hangUp();
        } else {
            cancelCall();
        }
    }

    /**
     * Creates a renderer view on the application context and binds it to the engine as either the
     * local preview or the remote stream for uid. RENDER_MODE_HIDDEN fills the view and crops any
     * overflow.
     */
    public SurfaceView createVideoView(int uid, boolean local) {
        SurfaceView view = RtcEngine.CreateRendererView(AppContext.Holder.getInstance().getContext());
        if (local) {
            rtcCall.getRtcEngine().setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        } else {
            rtcCall.getRtcEngine().setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        }
        return view;
    }

    /**
     * Shows an EasyFloat window tagged "videoFloat", the same tag that finish and onDestroy
     * dismiss. The app's own floating window is hidden first so that only one mini window is
     * shown. The filter keeps it hidden while this screen or AgoraAudioActivity is in front.
     */
    public final void showFloatWindow() {
        FloatingWindowManager.SingletonHolder.getInstance().hideWindow();
        EasyFloat.with(this)
                .setLayout(R.layout.layout_video_float_window, new OnInvokeView() {
                    @Override
                    public void invoke(View view) {
                        // Tapping the mini window brings the call's task back to the front.
                        FrameLayout flFloatWindowVideo = view.findViewById(R.id.fl_float_window_video);
                        flFloatWindowVideo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 跳转到Activity
                                invokeBringToFront(AgoraVideoActivity.this);
                            }
                        });
                    }
                })
                .setShowPattern(ShowPattern.ALL_TIME)
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setTag("videoFloat")
                .setDragEnable(true)
                .hasEditText(false)
                .setLocation(0, 200)
                .setGravity(Gravity.END | Gravity.CENTER_VERTICAL, 0, 200)
                .setMatchParent(false, false)
                .setAnimator(new DefaultAnimator())
                .setAppFloatAnimator(new AppFloatDefaultAnimator())
                .setFilter(AgoraVideoActivity.class, AgoraAudioActivity.class)
                .registerCallbacks(new OnFloatCallbacks() {
                    @Override
                    public void createdResult(boolean isCreated, String msg, View view) {
                    }

                    @Override
                    public void show(@NonNull View view) {
                        // Each time the window is shown after the peer has joined, a new remote
                        // renderer is bound to the peer's uid, which moves the remote stream into
                        // the mini window; rebindRemoteVideo later moves it back.
                        FrameLayout videoFloat = view.findViewById(R.id.fl_float_window_video);
                        if (isPeerJoined(AgoraVideoActivity.this)) {
                            floatSurfaceView = createVideoView(remoteUid, false);
                            videoFloat.removeAllViews();
                            videoFloat.addView(floatSurfaceView);
                        }

                    }

                    @Override
                    public void hide(@NonNull View view) {
                    }

                    @Override
                    public void dismiss() {
                    }

                    @Override
                    public void touchEvent(@NonNull View view, @NonNull MotionEvent motionEvent) {
                    }

                    @Override
                    public void drag(@NonNull View view, @NonNull MotionEvent motionEvent) {
                    }

                    @Override
                    public void dragEnd(@NonNull View view) {
                    }

                }).show();
    }

    public final void hideCallingIndicator() {
        binding.callingIndicator.setVisibility(View.GONE);
    }

    /**
     * Must run after readIntentExtras, since the role and names come from the intent fields.
     * rtcCall is taken first because every later engine call goes through it, and the front camera
     * is configured before any video view is created.
     */
    public final void initCallView() {
        rtcCall = AgoraRTCCallImpl.getInstance();
        CameraCapturerConfiguration cameraCapturerConfiguration = new CameraCapturerConfiguration(
                CameraCapturerConfiguration.CAPTURER_OUTPUT_PREFERENCE.CAPTURER_OUTPUT_PREFERENCE_AUTO,
                CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT);
        rtcCall.getRtcEngine().setCameraCapturerConfiguration(cameraCapturerConfiguration);
        rtcCall.addCallListener(rtcListener);
        binding.switchCameraButton.setOnClickListener(view -> switchCamera(view));
        binding.muteButton.setOnClickListener(view -> toggleMute(view));
        binding.hangUpButton.setOnClickListener(view -> onHangUpClick(view));
        // Callee layout: the accept/reject bar is shown only when all three invitation ids are
        // present. The caller instead sees the callee's nickname and a cancel bar wired to
        // cancelCall.
        if (callReceived || callOutUser == null) {
            if (!TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(fromAccountId) && !TextUtils.isEmpty(channelId)) {
                binding.cancelLayout.setVisibility(View.GONE);
                binding.callerLayout.setVisibility(View.VISIBLE);
            }
        } else {
            binding.nameText.setText(callOutUser.nickname);
            binding.nameTextSmall.setText(callOutUser.nickname);
            binding.cancelLayout.setVisibility(View.VISIBLE);
            binding.callerLayout.setVisibility(View.GONE);
            binding.cancelLayout.setOnClickListener(view -> cancelCall());
        }
        listener = new WeakActivityListener(this);
        // The outcome arrives through WeakActivityListener.onResult.
        PermissionManager.InstanceHolder.getInstance()
                .getHandler()
                .request(this, listener, "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO",
                        "android.permission.CAMERA");
        // The status text depends on role: an invitation to video for the callee, and
        // waiting-for-answer for the caller.
        if (callReceived) {
            binding.statusText.setText(ResourceHelper.getString(R.string.invite_4_video));
        } else {
            binding.statusText.setText(ResourceHelper.getString(R.string.str_wait_for_an_answer));
        }
        // The profile looked up is the inviting account for the callee; for the caller it is the
        // callee's IM id, falling back to fromAccountId when that id is empty.
        String account = fromAccountId;
        if (callOutUser != null) {
            if (!TextUtils.isEmpty(callOutUser.imAccid)) {
                account = callOutUser.imAccid;
            }
        }
        ArrayList<String> accountList = new ArrayList<>();
        accountList.add(account);
        ChatManager.InstanceHolder.getInstance().fetchUsers(this.toString(), accountList, new Callback2<List<RecommendItem>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<RecommendItem> response) {
                // Results that arrive after destroy are ignored; an empty list is only logged and
                // leaves peerUser null.
                if (!isDestroyed()) {
                    if (response != null && response.size() > 0) {
                        peerUser = response.get(0);
                        messageAdapter.bindUser(peerUser);
                        binding.nameText.setText(peerUser.nickname);
                        binding.nameTextSmall.setText(peerUser.nickname);
                        int resid = 0;
                        // Gender "1" selects the male placeholder, and any other value the female
                        // one; the placeholder is used both while loading and on error.
                        if ("1".equals(peerUser.gender)) {
                            resid = R.drawable.header_img_male_registration_act;
                        } else {
                            resid = R.drawable.header_img_female_registration_act;
                        }
                        ImageLoader.loadAvatar(AgoraVideoActivity.this, binding.bgAvatar,
                                peerUser.avatarUrl, resid, resid);
                        ImageLoader.loadAvatar(AgoraVideoActivity.this, binding.bgAvatarSmall,
                                peerUser.avatarUrl, resid, resid);
                        ImageLoader.loadImage(AgoraVideoActivity.this, binding.avatarView,
                                peerUser.avatarLarge, resid, resid);
                        ImageLoader.loadBlur(AgoraVideoActivity.this, binding.blurBackground, peerUser.blurUrl,
                                1, -1, -1);
                        ImageLoader.loadBlur(AgoraVideoActivity.this, binding.blurBackgroundSmall, peerUser.blurUrl,
                                1, -1, -1);
                        // Shows the price of the first entry whose type is "videoChat"; if there
                        // is none, the price text is left hidden.
                        for (CallPrice callPrice : peerUser.priceList) {
                            if ("videoChat".equals(callPrice.type)) {
                                binding.priceText.setText(callPrice.price + ResourceHelper.getString(R.string.each_min));
                                binding.priceText.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                        AgoraVideoActivity.this.showGiftButton();
                    } else {
                        ChatManager.logWarning(TAG, "NERTCGetUserBeans", 5007, "response==null||response.size==0");
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                ChatManager.logWarning("AgoraVideoActivity", "batchQueryUsers", 3000, errorCode + ":" + errorMsg);
            }
        });

        // Hidden until showGiftButton sees both a loaded profile and a joined peer.
        binding.giftButton.setVisibility(View.GONE);
        binding.giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (peerUser == null) {
                    return;
                }
                // The dialog is built once, for the peer loaded at that time, and is then reused
                // for later taps.
                if (giftDialog == null) {
                    giftDialog = new GiftDialog();
                    giftDialog.setup(peerUser, SessionTypeEnum.P2P, AgoraVideoActivity.this, 2);
                }
                giftDialog.show(getSupportFragmentManager(), "giftDialog");
            }
        });
    }

    /**
     * Example: times 1000 and 1500 give a delta of -500, which returns -1, so the earlier message
     * sorts first; equal times return 0.
     */
    public static int compareMessageTime(IMMessage o1, IMMessage o2) {
        long delta = o1.getTime() - o2.getTime();
        if (delta == 0) {
            return 0;
        }
        return delta < 0 ? -1 : 1;
    }

    /**
     * Entry point for an outgoing call. No channel, account or request extras are set, so those
     * fields stay null and the screen takes the caller role.
     */
    public static void start(Context context, UserModel callOutUser) {
        Intent intent = new Intent(context, AgoraVideoActivity.class);
        intent.putExtra(EXTRA_CALL_OUT_USER, callOutUser);
        intent.putExtra("invent_call_received", false);
        context.startActivity(intent);
    }

    public final void initChatList() {
        // Sets up chat tools, the quick-reply list and the message list. messageAdapter is created
        // here and is also used by the fetchUsers success in initCallView to bind the peer.
        binding.sendMsgButton.setOnClickListener(view -> onSendMsgClick(view));
        binding.chatToolsButton.setOnClickListener(view -> showChatTools(view));
        binding.userInfoButton.setOnClickListener(view -> onUserInfoClick(view));
        binding.chatPanel.setOnTouchListener((view, motionEvent) -> onChatTouch(view, motionEvent));
        binding.quickReplyList.setLayoutManager(new LinearLayoutManager(this));
        quickReplyAdapter = new QuickReplyAdapter();
        quickReplyAdapter.setOnItemClickListener((adapter, view, position) -> onQuickReplyClick(adapter, view, position));
        binding.quickReplyList.setAdapter(quickReplyAdapter);
        // "hi" is the only quick reply until the server list arrives; if the fetch fails it stays
        // the only one.
        quickReplyAdapter.setQuickReplies(Arrays.asList(new String[]{"hi"}));
        binding.messageList.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new MessageAdapter();
        binding.messageList.setAdapter(messageAdapter);
        ChatManager.InstanceHolder.getInstance().getApi().fetchQuickReplies(new NumberBody(1), toString(), new Callback2<ResourceResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ResourceResult result) {
                getQuickReplyAdapter(AgoraVideoActivity.this).setQuickReplies(result.items);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        });
    }

    public final void addLocalView() {
        // Uses the logged-in account's uid. setZOrderMediaOverlay makes the local preview draw
        // above the remote surface, and removing the old children keeps a single preview when this
        // is called again from rebindRemoteVideo.
        localSurfaceView = createVideoView(AccountManager.InstanceHolder.getInstance().getAccount().getAccountInfo().uid, true);
        localSurfaceView.setZOrderMediaOverlay(true);
        binding.localViewContainer.removeAllViews();
        binding.localViewContainer.addView(localSurfaceView);
    }

    /**
     * Detaches the canvas's view from its parent and returns that parent. It returns null when the
     * canvas is null or its view is not attached.
     */
    public final ViewGroup removeFromParent(VideoCanvas canvas) {
        if (canvas != null) {
            ViewParent parent = canvas.view.getParent();
            if (parent != null) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(canvas.view);
                return group;
            }
        }
        return null;
    }


    public final void startTimer() {
        if (timerStarted) {
            return;
        }
        timerStarted = true;
        binding.timerLayout.setVisibility(View.VISIBLE);
        binding.statusText.setVisibility(View.GONE);
        // Setting the base to the current elapsedRealtime makes the chronometer count from 00:00
        // at the moment the peer joined.
        binding.callTimer.setBase(SystemClock.elapsedRealtime());
        binding.callTimer.start();
    }

    /**
     * The delayed form waits 202 ms before scrolling, giving item changes such as a new warning
     * hint or a replaced translation time to settle first.
     */
    public final void scrollToLatest(boolean delay) {
        if (delay) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> scrollToBottom(), 202);
        } else {
            binding.messageList.scrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    /**
     * Missing extras leave the strings null and the uid 0. callReceived and strategyMsg default to
     * false, so an intent without extras is treated as an outgoing call.
     */
    public final void readIntentExtras() {
        channelId = getIntent().getStringExtra("invent_channelId");
        fromAccountId = getIntent().getStringExtra("invent_fromAccountId");
        requestId = getIntent().getStringExtra("invent_requestId");
        callReceived = getIntent().getBooleanExtra("invent_call_received", false);
        rtcChannel = getIntent().getStringExtra("rtc_channel_name");
        otherSideUserId = getIntent().getIntExtra("other_side_user_id", 0);
        callOutUser = (UserModel) getIntent().getSerializableExtra(EXTRA_CALL_OUT_USER);
        strategyMsg = getIntent().getBooleanExtra("strategy", false);
    }

    /**
     * With overlay permission the task goes to the back and the EasyFloat mini window appears.
     * Without it, the permission screen is opened and floatingRequested is set so that
     * moveToBackground later uses the app's own floating window.
     */
    public void onSmallClick(View view) {
        if (PermissionUtils.checkPermission(this)) {
            ChatManager.logError(LOG_TAG, "onSmallClick", 5019, "permission=true");
            moveTaskToBack(true);
            showFloatWindow();
        } else {
            ChatManager.logError(LOG_TAG, "onSmallClick", 5019, "permission=false");
            floatingRequested = true;
            SmallScreenRequestActivity.start(this);
        }
    }

    public final void showIncomingCall() {
        AVRingPlayer.getInstance().playRing(RingerTypeEnum.RING);
        // inviteParams is set only here on the callee side; both acceptance in sendInvite and
        // rejectCall pass it back to rtcCall.
        inviteParams = new InviteParamBuilder(channelId, fromAccountId, requestId);
        binding.startCallButton.setOnClickListener(view -> startCall(view));
        binding.rejectButton.setOnClickListener(view -> onRejectClick(view));
        playRingAnimation();
    }

    /**
     * Caller side after permission is granted. It needs callOutUser to be non-null and sends the
     * invitation with the current account's ids and uid; its request callbacks are empty.
     */
    public final void startConnecting() {
        AVRingPlayer.getInstance().playRing(RingerTypeEnum.CONNECTING);
        String id = AccountManager.InstanceHolder.getInstance().getAccount().getAccountInfo().accountId;
        int uid = AccountManager.InstanceHolder.getInstance().getAccount().getAccountInfo().uid;
        rtcCall.startCall(ChannelType.VIDEO, id, callOutUser.imAccid, uid, callOutUser.userId, null, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    public final void showCallingIndicator() {
        binding.callingIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        showHangUpDialog();
    }

    public final void showHangUpDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(ResourceHelper.getString(R.string.tips));
        builder.setMessage(ResourceHelper.getString(R.string.confirm_hung_up));
        builder.setPositiveButton(ResourceHelper.getString(R.string.lockchat_ok), (dialog, which) -> onHangUpConfirm(dialog, which));
        builder.setNegativeButton(ResourceHelper.getString(R.string.lockchat_cancel), (dialog, which) -> ignoreClick(dialog, which));
        builder.show();
    }

    public static void ignoreClick(DialogInterface dialog, int which) {
    }

    /**
     * Every ending path ends here. Joining is disallowed first, and finishing is set so the
     * onPause that follows does not background the task. The mini window is dismissed, and the
     * channel is left only if an engine exists.
     */
    @Override
    public void finish() {
        ChatManager.logError(LOG_TAG, "finish", 5016, "finish");
        rtcCall.setJoinAllowed(false);
        rtcCall.setRtcJoinAllowed(false);
        finishing = true;
        EasyFloat.dismissAppFloat("videoFloat");
        if (rtcCall.getRtcEngine() != null) {
            rtcCall.getRtcEngine().leaveChannel();
        }
        finishTask();
    }

    public void finishTask() {
        // finishAndRemoveTask closes this activity and removes its task from recents as well.
        FloatingWindowManager.SingletonHolder.getInstance().hideWindow();
        finishAndRemoveTask();
    }

    /**
     * Called from onPause. A pending overlay request or missing overlay permission uses the app's
     * own floating window, and a granted permission uses the EasyFloat video window; the task is
     * moved to the back in every case.
     */
    public final void moveToBackground() {
        if (floatingRequested) {
            moveTaskToBack(true);
            FloatingWindowManager.SingletonHolder.getInstance().showWindowFor(AgoraVideoActivity.class);
            floatingRequested = false;
        } else {
            if (PermissionUtils.checkPermission(this)) {//判断是否获取悬浮窗权限
                moveTaskToBack(true);//把程序放到后台
                showFloatWindow();
            } else {
                moveTaskToBack(true);
                FloatingWindowManager.SingletonHolder.getInstance().showWindowFor(AgoraVideoActivity.class);
            }
        }
    }

    public final void rejectCall() {
        // The ring stops as soon as the request is issued. Success finishes the screen. Code 408
        // only shows a timeout toast, and the four listed codes leave the call and finish; any
        // other code leaves the screen open.
        rtcCall.rejectCall(inviteParams, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                finish();
            }

            @Override
            public void onFailed(int code) {
                Log.e(TAG, "reject failed error code = " + code);
                ChatManager.logWarning(TAG, "NERTCRejectFailed", 5008, "" + code);
                if (code == 408) {
                    ToastHelper.show(R.string.call_timeout);
                } else {
                    Log.e(TAG, "Reject failed:" + code);
                    if (code == 10404 || code == 10408 || code == 10409 || code == 10201) {
                        leaveAndFinish();
                    }
                }
            }

            @Override
            public void onException(Throwable exception) {
                ChatManager.logWarning(TAG, "NERTCRejectException", 5008, "throwable：" + exception.getMessage());
                Log.e(TAG, "reject failed onException", exception);
                leaveAndFinish();
            }
        });
        AVRingPlayer.getInstance().stopSound();
    }

    public final void cancelCall() {
        // Code 10410 leaves the screen as it is; success, any other failure code and an exception
        // stop the ring and finish.
        rtcCall.cancelCall(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                AVRingPlayer.getInstance().stopSound();
                finish();
            }

            @Override
            public void onFailed(int code) {
                ChatManager.logWarning(TAG, "NERTCCancelFailed", 5003, "" + code);

                if (code == 10410) {
                    return;
                } else {
                    AVRingPlayer.getInstance().stopSound();
                    finish();
                }
            }

            @Override
            public void onException(Throwable exception) {
                ChatManager.logWarning(TAG, "NERTCCancelError", 5003, exception.getMessage());
                Log.e(LOG_TAG, "cancel Failed", exception);
                AVRingPlayer.getInstance().stopSound();
                finish();
            }
        });
    }

    public final void leaveAndFinish() {
        // The leave request is only logged, whatever its outcome, and the screen finishes right
        // away without waiting for it.
        try {
            rtcCall.leaveCall(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    Log.e(TAG, "finishOnFailed leave onSuccess");
                }

                @Override
                public void onException(Throwable exception) {
                    ChatManager.logWarning(TAG, "NERTCLeaveException", 5011, exception.getMessage());
                    Log.e(TAG, "finishOnFailed leave onException", exception);
                }

                @Override
                public void onFailed(int code) {
                    ChatManager.logWarning(TAG, "NERTCLeaveFailed", 5011, "" + code);
                    Log.e(TAG, "finishOnFailed leave onFailed code = " + code);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    public final void openRechargePage() {
        VipPurchaseModule.VipPurchaseManager.getInstance().getModule().openRecharge(this);
    }

    public final void hangUp() {
        // The screen finishes on every outcome. finish() is posted to the main handler from each
        // callback, whichever thread delivers it.
        rtcCall.hangup(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                getMainHandler(AgoraVideoActivity.this).post(() -> finish());
            }


            @Override
            public void onFailed(int code) {
                ChatManager.logWarning(TAG, "NERTCHungUpFailed", 5010, "" + code);
                Log.e(TAG, "error when hangup code = " + code);
                mainHandler.post(() -> finish());
            }


            @Override
            public void onException(Throwable exception) {
                ChatManager.logWarning(TAG, "NERTCHungUpException", 5010, exception.getMessage());
                Log.e(TAG, "onException when hangup", exception);
                mainHandler.post(() -> finish());
            }
        });
    }

    /**
     * Runs the incoming-call animation on the accept button and restarts it on each end until
     * callStarted becomes true, which happens on the accept tap or in onDestroy.
     */
    public final void playRingAnimation() {
        AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(AgoraVideoActivity.this, R.animator.animator_phone_incoming_call);
        animator.setTarget(binding.startCallButton);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isCallStarted(AgoraVideoActivity.this)) {
                    return;
                }
                playRingAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public final void sendInvite() {
        // Accepts the invitation with the current account's uid. On success and on an exception it
        // reports a cancel for fromAccountId to the call's signal listener and finishes with the
        // call-finished toast. On failure it does the same unless the code is -10, in which case
        // it just finishes.
        rtcCall.acceptCall(inviteParams, channelId, rtcChannel, "", AccountManager.InstanceHolder.getInstance().getAccount().getAccountInfo().uid,
                new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        getRtcCall(AgoraVideoActivity.this).getSignalListener().onCallCancelled(ChannelType.VIDEO, fromAccountId, 0);
                        mainHandler.post(() -> exitAfterFinish());
                    }

                    @Override
                    public void onFailed(int code) {
                        if (code != -10) {
                            getRtcCall(AgoraVideoActivity.this).getSignalListener().onCallCancelled(ChannelType.VIDEO, fromAccountId, 0);
                            mainHandler.post(() -> ToastHelper.show(R.string.avchat_call_finish));
                        }
                        getMainHandler(AgoraVideoActivity.this).post(() -> exitActivity());
                    }

                    @Override
                    public void onException(Throwable exception) {
                        getRtcCall(AgoraVideoActivity.this).getSignalListener().onCallCancelled(ChannelType.VIDEO, fromAccountId, 0);
                        mainHandler.post(() -> showFinishAndExit());
                    }

                    private void showFinishAndExit() {
                        ToastHelper.show(R.string.avchat_call_finish);
                        finish();
                    }

                    private void exitActivity() {
                        finish();
                    }

                    private void exitAfterFinish() {
                        ToastHelper.show(R.string.avchat_call_finish);
                        finish();
                    }
                });
    }

    /**
     * Applies only after the floating window has taken over the remote stream; it binds the stream
     * back to the in-activity remote view and rebuilds the local preview.
     */
    public final void rebindRemoteVideo() {
        if (floatSurfaceView != null && remoteSurfaceView != null) {
            rtcCall.getRtcEngine().setupRemoteVideo(new VideoCanvas(remoteSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, remoteUid));
            addLocalView();
        }
    }

    /**
     * Plays at once if resumed. Otherwise a one-shot observer plays on the next resume and removes
     * itself, or removes itself on destroy without playing.
     */
    public final void showGifWhenResumed(AnimEntity gifDrawable) {
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            playGifAnimation(gifDrawable);
            return;
        }
        getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    AgoraVideoActivity.this.getLifecycle().removeObserver(this);
                    return;
                }
                if (event == Lifecycle.Event.ON_RESUME) {
                    invokePlayGifAnimation(AgoraVideoActivity.this, gifDrawable);
                    AgoraVideoActivity.this.getLifecycle().removeObserver(this);
                }
            }
        });
    }

    public final void playGifAnimation(AnimEntity gifDrawable) {
        // Plays exactly once, and the callback hides the view when playback finishes.
        binding.giftAnimView.setLoops(1);
        binding.giftAnimView.setCallback(new AnimCallback() {

            @Override
            public void onFinished() {
                getBinding(AgoraVideoActivity.this).giftAnimView.setVisibility(View.GONE);
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        });
        binding.giftAnimView.setVisibility(View.VISIBLE);
        AnimDrawable drawable = new AnimDrawable(gifDrawable);
        binding.giftAnimView.setImageDrawable(drawable);
        binding.giftAnimView.startAnimation();
    }

    /**
     * Does nothing until peerUser is loaded.
     */
    public final void sendTextMessage(String content) {
        if (peerUser == null) {
            return;
        }
        // Sent to the peer's IM id as a P2P text, then added locally and scrolled into view at
        // once.
        IMMessage textMessage = MessageBuilder.createTextMessage(peerUser.imAccid, SessionTypeEnum.P2P, content);
        messageSender.sendWithFilterFlags(textMessage, peerUser.imAccid, false);
        messageAdapter.addMessage(textMessage);
        scrollToLatest(false);
    }

    /**
     * 按照时间排序
     */
    public final void sortMessages(List<IMMessage> list) {
        // Sorts in place into ascending time order.
        if (list.size() == 0) {
            return;
        }
        Collections.sort(list, MESSAGE_TIME_COMPARATOR);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the first gain of focus is recorded; later losses are ignored.
        if (!(windowFocused)) {
            windowFocused = hasFocus;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the remote video to the full screen if it was moved into the floating window
        // while the peer was connected.
        if (peerJoined) {
            rebindRemoteVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Checks in order: a focused strategy call finishes, a screen that is already finishing
        // does nothing, and any other focused screen moves to the background with a floating
        // window.
        if (windowFocused && strategyMsg) {
            AVRingPlayer.getInstance().stopSound();
            finish();
        } else if (finishing) {

        } else if (windowFocused) {
            moveToBackground();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgPromptEvent(MessageWarnEvent event) {
        // Events without a uuid or hint text are ignored.
        if (TextUtils.isEmpty(event.msgUuid)) {
            return;
        }
        if (TextUtils.isEmpty(event.hintText)) {
            return;
        }
        int index = 0;
        // Only the first message with a matching uuid gets the hint, stored under "warnHintStr" in
        // its local extension; that row is refreshed and the list scrolls after a short delay.
        for (IMMessage resultMsg : messageAdapter.getData()) {
            if (resultMsg.getUuid().equals(event.msgUuid)) {
                Map<String, Object> localExtension;
                if (resultMsg.getLocalExtension() != null) {
                    localExtension = resultMsg.getLocalExtension();
                } else {
                    localExtension = new HashMap<>();
                }
                localExtension.put("warnHintStr", event.hintText);
                resultMsg.setLocalExtension(localExtension);
                messageAdapter.notifyItemChanged(index);
                scrollToLatest(true);
                return;
            }
            ++index;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        callStarted = true;
        AVRingPlayer.getInstance().stopSound();
        AgoraCallInstance.Holder.INSTANCE.init();
        EventBus.getDefault().unregister(this);
        stopCallResources();
        mainHandler.removeCallbacksAndMessages(null);
        if (rtcCall != null && rtcListener != null) {
            rtcCall.removeCallListener(rtcListener);
        }
        EasyFloat.dismissAppFloat("videoFloat");
        FloatingWindowManager.SingletonHolder.getInstance().hideWindow();
        CallStatus.Holder.getInstance().setInCall(false);
        if (listener != null) {
            listener.release();
        }
        removeFromParent(localCanvas);
        localCanvas = null;
        removeFromParent(remoteCanvas);
        remoteCanvas = null;
        rtcCall.leaveCall(null);
    }

    /**
     * Stops the heartbeat and freezes the call timer; both hang-up paths and onDestroy call it.
     */
    public final void stopCallResources() {
        HeartbeatScheduler.getInstance().onStop();
        stopTimer();
    }

    public final void stopTimer() {
        binding.callTimer.stop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHangUpEvent(ChannelHangUpEvent event) {
        String id = channelId;
        // Only the invitation this screen was opened for is hung up, compared without case; an
        // outgoing call has a null channelId and ignores these events.
        if (id != null && id.equalsIgnoreCase(event.channelId)) {
            AVRingPlayer.getInstance().stopSound();
            hangUp();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHangUpEvent(HangUpEvent event) {
        AVRingPlayer.getInstance().stopSound();
        stopCallResources();
        hangUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the call screen appear over the lock screen and wake the display. From Android P on
        // it also draws into the display cutout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams p = getWindow().getAttributes();
            p.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(p);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Marks the app as in a call for the lifetime of this screen; onDestroy resets it.
        AgoraCallInstance.Holder.INSTANCE.init();
        CallStatus.Holder.getInstance().setInCall(true);
        // The binding is created before EventBus registration because the subscribers touch views.
        // Intent extras are read before initCallView, which depends on the role fields.
        binding = ActivityVideoBinding.inflate(getLayoutInflater());
        setContentView(binding.rootView);
        EventBus.getDefault().register(this);
        messageSender = new SendMessageUtils(this, null);
        readIntentExtras();
        initCallView();
        initChatList();
        // Logs each lifecycle event and removes itself on destroy.
        getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    ChatManager.logError(LOG_TAG, "Lifecycle", 5017, "ON_DESTROY");
                    source.getLifecycle().removeObserver(this);
                } else if (event == Lifecycle.Event.ON_CREATE) {
                    ChatManager.logError(LOG_TAG, "Lifecycle", 5017, "ON_CREATE");
                } else if (event == Lifecycle.Event.ON_START) {
                    ChatManager.logError(LOG_TAG, "Lifecycle", 5017, "ON_START");
                } else if (event == Lifecycle.Event.ON_RESUME) {
                    ChatManager.logError(LOG_TAG, "Lifecycle", 5017, "ON_RESUME");
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    ChatManager.logError(LOG_TAG, "Lifecycle", 5017, "ON_PAUSE");
                } else if (event == Lifecycle.Event.ON_STOP) {
                    ChatManager.logError(LOG_TAG, "Lifecycle", 5017, "ON_STOP");
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallMsgEvent(ImMessageWrapper event) {
        // Only text messages from the current peer are shown. For the callee the peer is
        // fromAccountId, and for the caller it is callOutUser.imAccid.
        if (event.message == null) {
            return;
        }
        if (!TextUtils.equals(event.message.getSessionId(),
                callReceived ? fromAccountId : callOutUser.imAccid)) {
            return;
        }
        if (event.message.getMsgType().getValue() == MsgTypeEnum.text.getValue()) {
            // New messages are appended, the whole list is re-sorted by time, and the list is
            // fully refreshed, so a late message with an earlier time lands in its time order.
            messageAdapter.getData().add(event.message);
            sortMessages(messageAdapter.getData());
            messageAdapter.notifyDataSetChanged();
            scrollToLatest(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTranslateMsgResultEvent(ImMessageHolder event) {
        if (event.message == null) {
            return;
        }
        int index = 0;
        // Replaces the first message with the same uuid. The delayed scroll runs even when no
        // message matched.
        for (IMMessage result : messageAdapter.getData()) {
            if (result.getUuid().equals(event.message.getUuid())) {
                messageAdapter.replaceItem(index, event.message);
                break;
            }
            ++index;
        }
        scrollToLatest(true);
    }

    /**
     * Static forwarders and the field accessors below give the listener and callback classes
     * access to this activity's members; each only calls or reads the named member.
     */
    public static void invokeSendInvite(AgoraVideoActivity activity) {
        activity.sendInvite();
    }

    public static void invokeShowIncomingCall(AgoraVideoActivity activity) {
        activity.showIncomingCall();
    }

    public static void invokeStartConnecting(AgoraVideoActivity activity) {
        activity.startConnecting();
    }

    public static void invokePlayRingAnimation(AgoraVideoActivity activity) {
        activity.playRingAnimation();
    }

    public static void invokeStopCallResources(AgoraVideoActivity activity) {
        activity.stopCallResources();
    }

    public static void invokeHangUp(AgoraVideoActivity activity) {
        activity.hangUp();
    }

    public static void invokeShowGifWhenResumed(AgoraVideoActivity activity, AnimEntity gifDrawable) {
        activity.showGifWhenResumed(gifDrawable);
    }

    public static void invokePlayGifAnimation(AgoraVideoActivity activity, AnimEntity gifDrawable) {
        activity.playGifAnimation(gifDrawable);
    }

    public static void invokeRejectCall(AgoraVideoActivity activity) {
        activity.rejectCall();
    }

    public static void invokeShowGiftButton(AgoraVideoActivity activity) {
        activity.showGiftButton();
    }

    public static void invokeAddRemoteView(AgoraVideoActivity activity, int uid) {
        activity.addRemoteView(uid);
    }

    public static void invokeStartTimer(AgoraVideoActivity activity) {
        activity.startTimer();
    }

    public static void invokeBringToFront(AgoraVideoActivity activity) {
        activity.bringToFront();
    }

    /**
     * 将通话页面所在的任务移到前台
     */
    public final void bringToFront() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(Integer.MAX_VALUE);
        if (taskList == null || taskList.isEmpty()) {
            return;
        }
        for (ActivityManager.RunningTaskInfo task : taskList) {
            if (task.baseActivity == null) {
                continue;
            }
            if (TextUtils.equals(AgoraVideoActivity.class.getName(),
                    task.baseActivity.getClassName())) {
                manager.moveTaskToFront(task.id, ActivityManager.MOVE_TASK_NO_USER_ACTION);
                return;
            }
        }
    }

    public final void showGiftButton() {
        // Both the peer profile and the peer's arrival are needed; it is called from both events,
        // so the button appears after whichever comes second.
        if (peerUser != null && peerJoined) {
            binding.giftButton.setVisibility(View.VISIBLE);
        }
    }

    public final void addRemoteView(int uid) {
        // Only the first call adds a remote view. It also shows the timer, sets the talking status
        // and builds the local preview, so the local view is created here instead of before the
        // peer joins.
        if (binding.remoteViewContainer.getChildCount() == 0) {
            remoteSurfaceView = createVideoView(uid, false);
            binding.remoteViewContainer.addView(remoteSurfaceView);
            binding.remoteViewContainer.setVisibility(View.VISIBLE);
            binding.timerLayout.setVisibility(View.VISIBLE);
            binding.statusText.setText(R.string.talk_ing);
            addLocalView();
        }
    }

    public static UserModel getCallOutUser(AgoraVideoActivity activity) {
        return activity.callOutUser;
    }

    public static boolean isCallReceived(AgoraVideoActivity activity) {
        return activity.callReceived;
    }

    public static int getSavedBottomMargin(AgoraVideoActivity activity) {
        return activity.savedBottomMargin;
    }

    public static void setSavedBottomMargin(AgoraVideoActivity activity, int savedBottomMargin) {
        activity.savedBottomMargin = savedBottomMargin;
    }

    public static GiftDialog getGiftDialog(AgoraVideoActivity activity) {
        return activity.giftDialog;
    }

    public static Handler getMainHandler(AgoraVideoActivity activity) {
        return activity.mainHandler;
    }

    public static String getChannelId(AgoraVideoActivity activity) {
        return activity.channelId;
    }

    public static String getRequestId(AgoraVideoActivity activity) {
        return activity.requestId;
    }

    public static boolean isCallStarted(AgoraVideoActivity activity) {
        return activity.callStarted;
    }

    public static boolean isPeerJoined(AgoraVideoActivity activity) {
        return activity.peerJoined;
    }

    public static SurfaceView getFloatSurfaceView(AgoraVideoActivity activity) {
        return activity.floatSurfaceView;
    }

    public static MessageAdapter getMessageAdapter(AgoraVideoActivity activity) {
        return activity.messageAdapter;
    }

    public static String getFromAccountId(AgoraVideoActivity activity) {
        return activity.fromAccountId;
    }

    public static QuickReplyAdapter getQuickReplyAdapter(AgoraVideoActivity activity) {
        return activity.quickReplyAdapter;
    }

    public static String getTag() {
        return TAG;
    }

    public static int getRemoteUid(AgoraVideoActivity activity) {
        return activity.remoteUid;
    }

    public static String getRtcChannel(AgoraVideoActivity activity) {
        return activity.rtcChannel;
    }

    public static void setPeerJoined(AgoraVideoActivity activity, boolean peerJoined) {
        activity.peerJoined = peerJoined;
    }

    public static void setGiftDialog(AgoraVideoActivity activity, GiftDialog giftDialog) {
        activity.giftDialog = giftDialog;
    }

    public static void setRemoteUid(AgoraVideoActivity activity, int remoteUid) {
        activity.remoteUid = remoteUid;
    }

    public static void setRtcChannel(AgoraVideoActivity activity, String rtcChannel) {
        activity.rtcChannel = rtcChannel;
    }

    public static void setFloatSurfaceView(AgoraVideoActivity activity, SurfaceView floatSurfaceView) {
        activity.floatSurfaceView = floatSurfaceView;
    }

    public static AgoraRTCCallImpl getRtcCall(AgoraVideoActivity activity) {
        return activity.rtcCall;
    }

    public static ActivityVideoBinding getBinding(AgoraVideoActivity activity) {
        return activity.binding;
    }

    public static void invokeLeaveAndFinish(AgoraVideoActivity activity) {
        activity.leaveAndFinish();
    }

    public static void invokeOpenRechargePage(AgoraVideoActivity activity) {
        activity.openRechargePage();
    }

    public static void invokeHideCallingIndicator(AgoraVideoActivity activity) {
        activity.hideCallingIndicator();
    }

    public static void invokeSendTextMessage(AgoraVideoActivity activity, String content) {
        activity.sendTextMessage(content);
    }
}
