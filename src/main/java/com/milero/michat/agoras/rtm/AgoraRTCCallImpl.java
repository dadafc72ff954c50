/*
 * Runs one-to-one audio and video calls by pairing a NIM signalling channel, which carries invite,
 * accept, reject, cancel and close, with an Agora RTC channel that carries the media. A caller
 * goes through startCall, then joinImChannel, which starts the RTC join and sendInvite together,
 * and the call is marked connected when Agora reports the peer joining. A callee is driven by
 * channelEventObserver and handleImEvent, then by acceptCall, rejectCall or the timeout timer. All
 * paths share one singleton's fields, with the status machine in the static currentStatus field,
 * and most failure paths end in resetState. init must run before any call method, because it
 * creates the engine and registers the signalling observer.
 */
package com.milero.michat.agoras.rtm;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import app.signalling.callback.ChannelStateListener;
import app.calldata.ControlInfo;
import app.chat.AccountManager;
import app.chat.ChatManager;
import app.common.AppContext;
import log.Logger;
import app.invite.BusyInfo;
import app.invite.CallInviteInfo;
import app.json.VipStatusResult;
import com.milero.olim.android.R;
import app.rtc.LogFileUtil;
import app.rtc.RtcCallHolder;
import app.rtc.RtcEventAdapter;
import app.rtc.RtcEventDispatcher;
import app.rtc.SessionCallback;
import app.rtc.SignalCallbackHolder;
import app.rtc.settings.VideoSettings;
import app.signalling.callback.ChannelStateAdapter;
import app.token.CallInfo;

import com.blankj.utilcode.util.NetworkUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.avsignalling.SignallingService;
import com.netease.nimlib.sdk.avsignalling.SignallingServiceObserver;
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelStatus;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.constant.InviteAckStatus;
import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.event.CanceledInviteEvent;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCloseEvent;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.event.ControlEvent;
import com.netease.nimlib.sdk.avsignalling.event.InviteAckEvent;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;
import com.netease.nimlib.sdk.avsignalling.model.SignallingPushConfig;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.NetCallAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton; every call path reads and writes the same fields, so only one call can
 * be in progress at a time.
 */
public class AgoraRTCCallImpl {

    // 版本号
    public static final String VERSION = "1.2.0";

    // 默认会话超时时间 ms
    public static final int DEFAULT_TIMEOUT_MS = 30000;


    // 状态机，起始状态
    public static final int STATUS_IDLE = 0;
    // 被叫
    public static final int STATUS_INVITED = 1;
    // 主叫
    public static final int STATUS_CALLING = 2;
    // 两者均接通
    public static final int STATUS_CONNECTED = 3;

    /**
     * Put into the custom info of an automatic reject when an invite arrives during another call;
     * the REJECT branch of handleImEvent looks for it with contains() to tell a busy peer from a
     * user rejection.
     */
    public static final String BUSY_MARK = "i_am_busy";


    public static final String TAG = "AgoraRTCCallImpl";


    /**
     * volatile so that the double-checked locking in getInstance never hands out a reference
     * before construction has finished.
     */
    private static volatile AgoraRTCCallImpl instance;

    private AgoraRTCCallImpl() {

    }

    /**
     * Double-checked locking: the unsynchronized null check keeps later calls lock-free, and the
     * second check inside the lock stops two racing threads from each creating an instance.
     */
    public static AgoraRTCCallImpl getInstance() {
        if (instance == null) {
            synchronized (AgoraRTCCallImpl.class) {
                if (instance == null) {
                    instance = new AgoraRTCCallImpl();
                }
            }
        }
        return instance;
    }

    //-------------------------- Agora Signal Field Start------------------------------------
    private static int currentStatus = STATUS_IDLE;
    /**
     * Set by initRtcEngine and cleared by release; it stays null if RtcEngine.create throws, and
     * only enableAudioOnly and enableVideo check for that.
     */
    private RtcEngine rtcEngine;
    /**
     * One countdown per call attempt; startTimeoutTimer replaces any running timer, and it is
     * cancelled by onUserJoined, by onTick once the status leaves CALLING/INVITED, and by release.
     */
    private CountDownTimer timeoutTimer;
    private VideoSettings videoConfig;
    /**
     * The incoming invite being handled; hangupChannel needs it to build a reject while in the
     * INVITED state, and resetState clears it.
     */
    private InvitedEvent invitedEvent;
    /**
     * True once the caller has seen its peer join; only startCall resets it, and cancelCall turns
     * into a hangup while it is true.
     */
    private boolean userAccepted = false;
    /**
     * Set when acceptInviteAndJoin fails, so that a token reply arriving later in acceptCall does
     * not join the RTC room.
     */
    private boolean acceptFailed = false;
    //设置是否允许加入rtc房间
    private boolean rtcJoinAllowed = true;

    /**
     * rtc通道名称
     */
    public String rtcChannelName;

    /**
     * im消息通道id
     */
    private String channelId;
    /**
     * Holds the last RTC token fetched; a failed token request and resetState set it to null.
     */
    private String rtcToken;

    /**
     * Checked in joinRtcChannel (the caller path) once the token arrives; when false, the call is
     * cancelled instead of joining. rtcJoinAllowed plays the same role for acceptCall.
     */
    private boolean joinAllowed = true;
    /**
     * Together with callType, the guard for writing call-record messages; timeouts and resetState
     * null them so later listener calls skip the record.
     */
    private String peerAccount;
    private ChannelType callType;

    //呼叫模式，0 为点对点
    private int callMode;

    //-------------------------- Agora Signal Field End------------------------------------


    private long timeoutMillis = DEFAULT_TIMEOUT_MS;

    /**
     * Order matters: the video settings must exist before initRtcEngine, because enableVideo reads
     * videoConfig once the engine is live.
     */
    public void init() {

        initVideoConfig();
        initRtcEngine();
    }

    private void initVideoConfig() {

        videoConfig = new VideoSettings();
    }


    /**
     * Calling this again tears the old engine down first; release also unregisters the observer,
     * which is why the registration comes after it.
     */
    private void initRtcEngine() {

        if (rtcEngine != null) {
            release();
        }
        NIMClient.getService(SignallingServiceObserver.class)
                .observeOnlineNotification(channelEventObserver, true);

        // A missing App ID is treated as a setup error and stops initialization with an unchecked
        // exception before any engine is created.
        if (TextUtils.isEmpty(RtcCallHolder.getInstance().getListener().getAppId())) {
            throw new RuntimeException("NEED TO use your App ID, get your own ID at https://dashboard.agora.io/");
        }
        // If creation throws, the exception is only printed and rtcEngine stays null, so later
        // calls that use the engine directly will fail.
        try {
            rtcEngine = RtcEngine.create(AppContext.Companion.getInstance().getContext(),
                    RtcCallHolder.getInstance().getListener().getAppId(), rtcEventHandler);
            // Dual-stream mode lets the engine publish a second, low-quality video stream next to
            // the main one.
            rtcEngine.setChannelProfile(0);

            rtcEngine.enableDualStreamMode(true);
            rtcEngine.setLogFile(LogFileUtil.getRtmLogPath(AppContext.Companion.getInstance().getContext()));
        } catch (Exception e) {
            e.printStackTrace();
            // fail to initialize agora sdk.
        }
        // AgoraCallInstance is set up even when engine creation failed above.
        AgoraCallInstance.Holder.INSTANCE.init(AppContext.Companion.getInstance().getContext());
    }

    /**
     * Bridges Agora engine callbacks into eventDispatcher and the call status machine; these
     * callbacks come from the engine, not from the signalling layer.
     */
    IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            eventDispatcher.onJoinSuccess(channel, uid, elapsed);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            eventDispatcher.onRtcStats(stats);
        }

        // Both token callbacks fetch a new token for the current rtcChannelName and pass it to
        // renewToken; a failed request is only logged, so the session carries on with the old
        // token.
        @Override
        public void onRequestToken() {
            SignalCallbackHolder.getInstance().getCallback().requestToken(rtcChannelName, null, new SessionCallback() {
                @Override
                public void onFailed() {
                    ChatManager.logWarning("AgoraRTCCallImpl", "joinChannel_getTokenFailed", 5040, "error:-1");
                }

                @Override
                public void onSuccess(CallInfo tokenRsp) {
                    rtcEngine.renewToken(tokenRsp.audioVideoToken);
                }
            });
        }

        @Override
        public void onTokenPrivilegeWillExpire(String token) {
            SignalCallbackHolder.getInstance().getCallback().requestToken(rtcChannelName, null, new SessionCallback() {
                @Override
                public void onFailed() {
                    ChatManager.logWarning("AgoraRTCCallImpl", "joinChannel_getTokenFailed", 5040, "error:-1");
                }

                @Override
                public void onSuccess(CallInfo tokenRsp) {
                    rtcEngine.renewToken(tokenRsp.audioVideoToken);
                }
            });
        }


        // The peer appearing in the RTC room is what counts as the call being answered on the
        // caller side, so the timeout is stopped before moving to CONNECTED.
        @Override
        public void onUserJoined(int uid, int elapsed) {
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
            }
            handleUserAccept(uid, elapsed);
        }

        // Ignored unless connected. Reason 0 is reported as the peer leaving and any other reason
        // as going offline; in one-to-one mode (callMode 0) either one ends the local call.
        @Override
        public void onUserOffline(final int uid, int reason) {

            if (currentStatus == STATUS_CONNECTED) {
                if (reason == 0) {
                    eventDispatcher.onPeerLeft(uid);
                } else {
                    Logger.debug(TAG, "非正常离开");
                    eventDispatcher.onUserOffline(uid);
                }

                if (callMode == 0) {
                    leaveCall(null);
                }
            }

        }
    };

    /**
     * Turns call outcomes into call-record chat messages, using status codes 1 finished, 2
     * cancelled, 3 rejected, 4 timeout and 5 busy, as passed to sendCallMessage.
     */
    ChannelStateAdapter signalListener = new ChannelStateAdapter() {
        @Override
        public void onCallCancelled(ChannelType channelType, String userId, int callMode) {
            // A cancelled call carries a duration of 0; only onCallFinished passes a real
            // duration.
            sendCallMessage(channelType, userId, 2, callMode, 0);
        }

        @Override
        public void onCallFinished(ChannelType channelType, String userId, int duration, int callMode) {
            sendCallMessage(channelType, userId, 1, callMode, duration);
        }

        @Override
        public void onPeerBusy(ChannelType channelType, String userId, int callMode) {
            sendCallMessage(channelType, userId, 5, callMode, 0);
        }

        @Override
        public void onCallTimeout(ChannelType channelType, String userId, int callMode) {
            sendCallMessage(channelType, userId, 4, callMode, 0);
        }

        @Override
        public void onPeerRejected(ChannelType channelType, String userId, int callMode) {
            sendCallMessage(channelType, userId, 3, callMode, 0);
        }
    };

    /**
     * Builds a NetCallAttachment message to userId and sends it, only for one-to-one calls
     * (callMode 0). A finished call (status 1) gets two duration entries, one for the local
     * account and one for the peer, both with the same value.
     */
    private void sendCallMessage(ChannelType channelType, String userId, int status, int callMode, int duration) {

        if (callMode == 0) {
            NetCallAttachment attachment;
            // For example, a 42-second call produces entries {accid: own, duration: 42} and
            // {accid: userId, duration: 42}.
            if (status == 1) {
                ArrayList<NetCallAttachment.Duration> durations = new ArrayList<>();
                JSONObject object1 = new JSONObject();
                try {
                    object1.put("accid", AccountManager.InstanceHolder.getInstance().getAccount().getProfile().accid);
                    object1.put("duration", duration);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONObject object2 = new JSONObject();
                try {
                    object2.put("accid", userId);
                    object2.put("duration", duration);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                NetCallAttachment.Duration duration1 = NetCallAttachment.Duration.fromJson(object1);
                NetCallAttachment.Duration duration2 = NetCallAttachment.Duration.fromJson(object2);
                durations.add(duration1);
                durations.add(duration2);
                attachment = new NetCallAttachment.NetCallAttachmentBuilder()
                        .withType(channelType.getValue())
                        .withStatus(status)
                        .withDurations(durations)
                        .build();
            } else {
                attachment = new NetCallAttachment.NetCallAttachmentBuilder()
                        .withType(channelType.getValue())
                        .withStatus(status)
                        .build();
            }
            // The remote extension marks the message with isSWCall and the current rtcChannelName,
            // so the receiver can link the record to the RTC room.
            IMMessage msg = MessageBuilder.createNrtcNetcallMessage(userId, SessionTypeEnum.P2P, attachment);
            HashMap<String, Object> map = new HashMap<>();
            map.put("isSWCall", true);
            map.put("channelName", rtcChannelName);
            msg.setRemoteExtension(map);
            NIMClient.getService(MsgService.class).sendMessage(msg, false);
        }

    }


    /**
     * Entry point for signalling events. Events are passed on only when the channel is still
     * NORMAL and the custom info contains "callRtcType"; all other events are logged and dropped.
     */
    Observer<ChannelCommonEvent> channelEventObserver = new Observer<ChannelCommonEvent>() {
        @Override
        public void onEvent(ChannelCommonEvent event) {
            String customInfo = event.getCustomInfo();
            if (event.getChannelBaseInfo().getChannelStatus() == ChannelStatus.NORMAL) {
                if (customInfo != null && customInfo.contains("callRtcType")) {
                    handleImEvent(event);
                }
            } else {
                Log.d(TAG, "this event is INVALID and cancel eventType = 0 " + event.getEventType());
            }
        }
    };


    /**
     * Starts an outgoing call; it works only from IDLE, and the timeout starts before the
     * signalling channel is created, so it covers the whole setup. Media is set to audio-only or
     * video first, then control moves through create, joinImChannel and sendInvite, and callback
     * is answered from sendInvite or on an exception.
     */
    public void startCall(ChannelType channelType, String fromAccount, String userId, int uid, int peerUid,
                          ChannelStateListener timeoutListener, RequestCallback<Void> callback) {
        // A call from any other state is logged and dropped without calling the callback.
        if (currentStatus == STATUS_IDLE) {
            currentStatus = STATUS_CALLING;
            startTimeoutTimer();

        } else {
            Logger.debug(TAG, "呼叫失败 currentStatus error");
            return;
        }
        callType = channelType;
        callMode = 0;
        peerAccount = userId;
        userAccepted = false;
        joinAllowed = true;
        if (channelType == ChannelType.AUDIO) {
            enableAudioOnly();
        } else {
            enableVideo();
        }
        // channelId is stored on success before joining, because buildPushConfig and later hangup
        // and cancel paths read it from the field.
        NIMClient.getService(SignallingService.class).create(channelType, null, null)
                .setCallback(new RequestCallback<ChannelBaseInfo>() {
                    @Override
                    public void onSuccess(ChannelBaseInfo channelBaseInfo) {
                        channelId = channelBaseInfo.getChannelId();
                        joinImChannel(callMode, channelType, channelBaseInfo, fromAccount, userId, uid, peerUid, timeoutListener, callback);
                    }

                    @Override
                    public void onFailed(int code) {
                        Logger.info(TAG, "create channel failed code = " + code);
                        handleCallError(code, null);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        handleCallError(-1, null);
                        callback.onException(exception);
                    }
                });
    }

    /**
     * Fatal failure path for outgoing setup: reports the error, closes the IM channel if one was
     * already created (a null id skips this), and returns to IDLE.
     */
    private void handleCallError(int code, String channelId) {
        if (eventDispatcher != null) {
            eventDispatcher.onError(code, "call error", true);
        }

        if (!TextUtils.isEmpty(channelId)) {
            closeImChannel(channelId, null);
        }
        resetState();
    }

    /**
     * Joins the newly created signalling channel with time tag 0, empty custom info and
     * notifications on. Only after that does it start the RTC join and send the invite.
     */
    private void joinImChannel(final int callMode, final ChannelType channelType, final ChannelBaseInfo channelBaseInfo, final String fromAccount, final String userId, int uid,
                               final int peerUid, final ChannelStateListener timeoutListener, final RequestCallback<Void> callback) {
        long timeTag = 0;
        String customInfo = "";
        boolean needNotify = true;

        // 加入 IM 呼叫通道
        NIMClient.getService(SignallingService.class)
                .join(channelBaseInfo.getChannelId(), timeTag, customInfo, needNotify)
                .setCallback(new RequestCallback<ChannelFullInfo>() {
                    @Override
                    public void onSuccess(ChannelFullInfo channelFullInfo) {
                        // The room name has to be set before sendInvite, because both the invite
                        // data and the push config copy rtcChannelName.
                        rtcChannelName = buildRtcChannelName(uid, peerUid);
                        Logger.debug(TAG, "rtcChannel:" + rtcChannelName);
                        // joinRtcChannel only starts a token request, so the invite below is sent
                        // while the RTC join is still pending.
                        joinRtcChannel(rtcChannelName, "", uid);
                        sendInvite(callMode, channelType, userId, fromAccount, uid, peerUid, channelFullInfo, timeoutListener, callback);
                    }

                    @Override
                    public void onFailed(int code) {
                        Logger.info(TAG, "join channel failed code = " + code);

                        handleCallError(code, channelBaseInfo.getChannelId());
                    }

                    @Override
                    public void onException(Throwable exception) {
                        handleCallError(-1, channelBaseInfo.getChannelId());
                        callback.onException(exception);
                    }
                });
    }

    /**
     * Keeps the last sent invite so cancelCall can cancel it; it is cleared when the peer accepts
     * and by resetState.
     */
    PendingInvite pendingInvite = new PendingInvite();

    /**
     * Pairs the builder needed for cancelInvite with the CallInviteInfo, whose peerUid lets
     * cancelCall switch to the connected path.
     */
    public static class PendingInvite {
        public InviteParamBuilder builder;
        public CallInviteInfo inviteData;
    }

    /**
     * Builds and sends the invite: a fresh request id, the custom info as JSON from
     * CallInviteInfo, and an offline push config. Offline delivery is switched on so a callee who
     * is not connected can still receive it.
     */
    private void sendInvite(final int callMode, final ChannelType channelType, final String userId, final String fromAccount, int uid,
                            int peerUid, final ChannelFullInfo channelFullInfo, ChannelStateListener timeoutListener, final RequestCallback<Void> callback) {
        // 获取请求id
        final String requestId = generateRequestId();
        // 呼叫该用户
        final InviteParamBuilder builder = new InviteParamBuilder(channelFullInfo.getChannelId(), userId, requestId);

        final CallInviteInfo inviteData = new CallInviteInfo(callMode, uid, peerUid, rtcChannelName, timeoutListener);

        builder.customInfo(VipStatusResult.toJson(inviteData));

        SignallingPushConfig pushConfig =
                buildPushConfig(channelType, fromAccount, requestId);
        builder.pushConfig(pushConfig);
        builder.offlineEnabled(true);

        // On success the invite is stored as pending before callback.onSuccess, so a cancel
        // started from that callback can find it.
        NIMClient.getService(SignallingService.class).invite(builder)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // 成功发送请求
                        Log.d(TAG, "sendInvited success channelName = " + channelFullInfo.getChannelId() + " userId = " + userId + " requestId = " + requestId);
                        setPendingInvite(builder, inviteData);
                        callback.onSuccess(aVoid);
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.d(TAG, "sendInvited failed channelName = " + code);
                        // Codes 10201 and 10202 are handled like success: the invite is stored as
                        // pending and the caller gets onSuccess(null).
                        if (code == 10201 ||
                                code == 10202) {
                            setPendingInvite(builder, inviteData);
                            callback.onSuccess(null);
                            return;
                        }
                        callback.onFailed(code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // 各种异常
                        callback.onException(exception);
                    }
                });
    }

    /**
     * Overwrites both fields of the shared PendingInvite holder rather than creating a new one.
     */
    private void setPendingInvite(InviteParamBuilder builder, CallInviteInfo inviteData) {
        pendingInvite.builder = builder;
        pendingInvite.inviteData = inviteData;
    }

    /**
     * Request id is the current time in milliseconds followed by a random number from 0 to 99 and
     * "_id"; for example a time of 1234 with x = 7 gives "12347_id".
     */
    private String generateRequestId() {
        final int x = (int) (Math.random() * 100);
        Log.d(TAG, "random int = " + x);
        return "" + System.currentTimeMillis() + x + "_id";
    }

    /**
     * Builds the offline push: title and text from string resources, based on audio or video, and
     * named after the caller, or a generic "other party" string when NIM has no user info. The
     * payload copies rtcChannelName and channelId, so both must be set before this runs.
     */
    private SignallingPushConfig buildPushConfig(ChannelType channelType, String fromAccount, String requestId) {
        final UserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(fromAccount);
        // 离线推送的文本信息
        String title, content;
        String fromAccountName = userInfo == null
                ? AppContext.Companion.getInstance().getContext().getString(R.string.the_other_party)
                : userInfo.getName();
        if (channelType == ChannelType.AUDIO) {
            title = AppContext.Companion.getInstance().getContext().getString(R.string.msg_voice_chat);
            content = fromAccountName + " " + AppContext.Companion.getInstance().getContext().getString(R.string.invite_4_voice);
        } else {
            title = AppContext.Companion.getInstance().getContext().getString(R.string.msg_video_chat);
            content = fromAccountName + " " + AppContext.Companion.getInstance().getContext().getString(R.string.invite_4_video);
        }
        // invent_channel_type is added only for AUDIO or VIDEO; any other channel type leaves the
        // key out.
        HashMap<String, Object> offlinePushMap = new HashMap<>();
        offlinePushMap.put("rtc_channel_name", rtcChannelName);
        offlinePushMap.put("invent_call_type", "p2p");
        if (channelType == ChannelType.AUDIO) {
            offlinePushMap.put("invent_channel_type", String.valueOf(ChannelType.AUDIO.getValue()));
        } else if (channelType == ChannelType.VIDEO) {
            offlinePushMap.put("invent_channel_type", String.valueOf(ChannelType.VIDEO.getValue()));
        }
        offlinePushMap.put("invent_channelId", channelId);
        offlinePushMap.put("invent_requestId", requestId);
        offlinePushMap.put("invent_fromAccountId", fromAccount);
        offlinePushMap.put("invent_userIds", "");

        return new SignallingPushConfig(true, title, content, offlinePushMap);
    }

    /**
     * Answers an invite. The token request and acceptInviteAndJoin are started together and can
     * finish in either order. acceptFailed and rtcJoinAllowed decide, once the token arrives,
     * whether the RTC join still goes ahead.
     */
    public void acceptCall(InviteParamBuilder builder, String channelId, String channelName, String optionalInfo, int uid,
                           final RequestCallback<Void> callback) {
        // Resets the per-accept flags so an earlier failed or refused accept does not affect this
        // one.
        rtcJoinAllowed = true;
        currentStatus = STATUS_INVITED;
        acceptFailed = false;
        this.channelId = channelId;

        // The channelName argument is used both for the token request and for joinChannel below,
        // while optionalInfo goes in as the optional info.
        SignalCallbackHolder.getInstance().getCallback().requestToken(channelName, null, new SessionCallback() {
            @Override
            public void onFailed() {
                AgoraRTCCallImpl.this.rtcToken = null;
                onTokenFailed();
            }

            @Override
            public void onSuccess(CallInfo tokenRsp) {
                AgoraRTCCallImpl.this.rtcToken = tokenRsp.audioVideoToken;
                if (acceptFailed) {
                    resetState();
                    callback.onFailed(-10);
                    return;
                }
                if (rtcJoinAllowed == false) {
                    cancelCall(null);
                    return;
                }

                // Reached only when signalling has not failed yet. A non-zero result reports a
                // fatal error, hangs up the stored channel and goes back to IDLE.
                int result = rtcEngine.joinChannel(tokenRsp.audioVideoToken, channelName, optionalInfo, uid);
                Logger.debug("推送", "---->channel:" + channelName + "uid-->" + uid);
                Logger.debug("推送", "加入房间成功--->" + System.currentTimeMillis());
                if (result != 0) {
                    eventDispatcher.onError(result, "join rtc channel failed", true);
                    hangupChannel(AgoraRTCCallImpl.this.channelId, null);
                    // fail, go back to idle
                    resetState();
                }
            }
        });
        // The accept carries an empty CallInviteInfo as its custom info.
        builder.customInfo(VipStatusResult.toJson(new CallInviteInfo()));
        builder.offlineEnabled(true);
        // On failure, acceptFailed stops a later token reply from joining. If the token already
        // arrived and the join happened, leaveRtcChannel undoes it.
        NIMClient.getService(SignallingService.class).acceptInviteAndJoin(builder, 0L)
                .setCallback(new RequestCallbackWrapper<ChannelFullInfo>() {
                    @Override
                    public void onResult(int code, ChannelFullInfo result, Throwable exception) {
                        if (code == ResponseCode.RES_SUCCESS) {
                            // 成功
                            Log.d(TAG, "accept success");
                        } else {
                            Log.d(TAG, "accept failed code = " + code);
                            // callback is answered here: by closeImChannel's result when a channel
                            // id is known, otherwise with -1.
                            acceptFailed = true;

                            if (!TextUtils.isEmpty(AgoraRTCCallImpl.this.channelId)) {
                                closeImChannel(AgoraRTCCallImpl.this.channelId, callback);
                            } else {
                                callback.onFailed(-1);
                            }
                            leaveRtcChannel(null);
                            resetState();
                        }
                    }
                });
    }

    /**
     * Rejects with an empty CallInviteInfo and counts as a user rejection, so state is reset. If
     * the reject fails, the wrapped callback closes the current IM channel.
     */
    public void rejectCall(InviteParamBuilder builder, RequestCallback<Void> callback) {
        builder.customInfo(VipStatusResult.toJson(new CallInviteInfo()));
        rejectInvite2(builder, true, wrapHangupCallback(this.channelId, callback));
    }

    /**
     * Ends an outgoing call before it is answered. It becomes a hangup if the peer already
     * accepted, and only resets locally when the network is down. Otherwise it cancels the pending
     * invite and cleans up in the callbacks, or cleans up at once if no pending invite exists.
     */
    public void cancelCall(RequestCallback<Void> callback) {
        if (userAccepted) {
            // 已经有人接听过
            hangup(callback);
            return;
        }

        // With no network the signalling request could not go out, so local state is reset and the
        // callback gets an exception.
        if (!NetworkUtils.isConnected()) {
            resetState();
            if (callback != null) {
                callback.onException(new IllegalStateException("Current network doesn't work."));
            }
            return;
        }

        // A wrong status is reported as a non-fatal error only; the cancel still goes ahead.
        if (currentStatus != STATUS_CALLING) {
            eventDispatcher.onError(2000, "cancel status error,status = " + currentStatus, false);
        }

        // One-element array so the anonymous callbacks can change a shared flag that makes sure
        // the caller's callback is answered at most once across all branches.
        final boolean[] isCallbackNotCalled = new boolean[]{callback != null};
        // Both fields are needed: the builder to send cancelInvite, and the invite data for the
        // peerUid used when code 10410 comes back.
        if (pendingInvite != null && pendingInvite.builder != null && pendingInvite.inviteData != null) {
            Log.d(TAG, "send cancel signaling");
            NIMClient.getService(SignallingService.class).cancelInvite(pendingInvite.builder)
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            if (signalListener != null && callType != null && !TextUtils.isEmpty(peerAccount)) {
                                signalListener.onCallCancelled(callType, peerAccount, callMode);
                            }
                            if (isCallbackNotCalled[0] && callback != null) {
                                callback.onSuccess(aVoid);
                                isCallbackNotCalled[0] = false;
                            }
                            if (callMode == 0 && !TextUtils.isEmpty(channelId)) {
                                closeImChannel(channelId, null);
                            }
                            resetState();
                        }

                        @Override
                        public void onFailed(int code) {
                            // Code 10410 skips the cancelled record; every other failure still
                            // records the call as cancelled.
                            if (code != 10410) {
                                if (signalListener != null && callType != null && !TextUtils.isEmpty(peerAccount)) {
                                    signalListener.onCallCancelled(callType, peerAccount, callMode);
                                }
                            }

                            Log.d(TAG, "send cancel signaling failed code = " + code);
                            if (isCallbackNotCalled[0] && callback != null) {
                                callback.onFailed(code);
                                isCallbackNotCalled[0] = false;
                            }

                            // In one-to-one mode, 10410 with invite data still present switches to
                            // the connected path using the invite's peerUid. Any other outcome
                            // leaves both channels.
                            if (callMode == 0) {
                                if (code == 10410) {
                                    // 对方已经接听了,则进入对话状态
                                    if (pendingInvite != null && pendingInvite.inviteData != null) {
                                        handleUserAccept(pendingInvite.inviteData.peerUid, 0);
                                        return;
                                    }
                                }

                                leaveCall(null);
                            }

                        }

                        @Override
                        public void onException(Throwable exception) {
                            Log.d(TAG, "send cancel signaling exception", exception);
                            if (signalListener != null && callType != null && !TextUtils.isEmpty(peerAccount)) {
                                signalListener.onCallCancelled(callType, peerAccount, callMode);
                            }
                            if (isCallbackNotCalled[0] && callback != null) {
                                callback.onException(exception);
                                isCallbackNotCalled[0] = false;
                            }

                            if (callMode == 0) {
                                leaveCall(null);
                            }
                        }
                    });
            return;
        } else {
            // With no pending invite (already accepted, reset or never sent) the callback gets an
            // exception, and the local teardown below still runs.
            if (isCallbackNotCalled[0]) {
                callback.onException(new Exception("invited params have clear"));
                isCallbackNotCalled[0] = false;
            }
        }

        // Local teardown for one-to-one calls: close the signalling channel if one is known, leave
        // RTC and return to IDLE.
        if (callMode == 0) {
            if (!TextUtils.isEmpty(channelId)) {
                closeImChannel(channelId, null);
            } else {
                if (isCallbackNotCalled[0]) {
                    callback.onFailed(-1);
                }
            }
            leaveRtcChannel(null);
            resetState();
        }
    }

    /**
     * Hangs up whatever channel is stored in channelId at the time of the call.
     */
    public void hangup(RequestCallback<Void> callback) {
        hangupChannel(channelId, callback);
    }

    /**
     * Picks the right teardown for the current state. A target id that differs from channelId is
     * rejected; a null target always passes. After the branch, the RTC channel is always left and
     * state reset, whichever branch ran.
     */
    private void hangupChannel(String targetChannelId, RequestCallback<Void> callback) {
        Log.d(TAG, "hangup");
        if (targetChannelId != null && !targetChannelId.equals(channelId)) {
            eventDispatcher.onError(2000, "hangup status error,current channelId is" + channelId + ", handle channelId is " + targetChannelId, false);
            return;
        }

        // Hanging up while IDLE is reported but not stopped, so the teardown below still runs.
        if (currentStatus == STATUS_IDLE) {
            eventDispatcher.onError(2000, "hangup status error,status is idle", false);
        }
        if (!NetworkUtils.isConnected()) {
            leaveRtcChannel(callback);
            resetState();
            if (callback != null) {
                callback.onException(new IllegalStateException("Current network doesn't work."));
            }
            return;
        }

        // Caller not yet answered: this is a cancel, wrapped so a failed cancel also closes the IM
        // channel.
        if (!userAccepted && currentStatus == STATUS_CALLING) {
            // 提前取消
            cancelCall(wrapHangupCallback(this.channelId, callback));
        } else if (currentStatus == STATUS_INVITED && invitedEvent != null) {
            // Callee still ringing: the stored invite becomes a reject carrying an empty
            // CallInviteInfo.
            InviteParamBuilder builder = new InviteParamBuilder(
                    invitedEvent.getChannelBaseInfo().getChannelId(),
                    invitedEvent.getFromAccountId(),
                    invitedEvent.getRequestId());
            // 自定义扩展消息
            builder.customInfo(VipStatusResult.toJson(new CallInviteInfo()));
            rejectInvite2(builder, true, wrapHangupCallback(this.channelId, callback));
        } else {
            // 默认行为
            if (callback != null) {
                if (!TextUtils.isEmpty(channelId)) {
                    closeImChannel(channelId, callback);
                } else {
                    callback.onFailed(-1);
                }
            }
        }
        // This runs right after the branch above returns, before its asynchronous replies arrive,
        // so resetState has already cleared the state by the time those replies run.
        leaveRtcChannel(callback);
        resetState();
    }

    /**
     * Leaves rather than closes both channels and resets. It is called from peer-offline,
     * channel-close, cancel and reject events; being in any status other than CONNECTED is only
     * reported.
     */
    public void leaveCall(RequestCallback<Void> callback) {
        if (currentStatus != STATUS_CONNECTED) {
            eventDispatcher.onError(2000, "leave status error,status = " + currentStatus, false);
        }
        hangupAllChannels(callback);
        resetState();
    }

    /**
     * Token failure ends the call through hangupChannel and then reports fatal error 2021.
     */
    private void onTokenFailed() {
        Logger.debug(TAG, "get token error");
        hangupChannel(channelId, null);
        eventDispatcher.onError(2021, "get token error", true);
    }

    /**
     * Leaves the signalling channel if its id is known (else answers -1 when a callback is given),
     * then leaves RTC; the callback can therefore be answered by both steps.
     */
    private void hangupAllChannels(RequestCallback<Void> callback) {

        if (!TextUtils.isEmpty(channelId)) {
            leaveImChannel(channelId, callback);
        } else {
            if (callback != null) {
                callback.onFailed(-1);
            }
        }
        leaveRtcChannel(callback);
    }

    /**
     * The channel id is captured when the wrapper is built, so later changes to the channelId
     * field don't affect which channel a failure closes. Success passes straight through; failure
     * or exception closes that channel first.
     */
    private RequestCallback<Void> wrapHangupCallback(final String channelId, final RequestCallback<Void> callback) {
        return new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (callback != null) {
                    callback.onSuccess(aVoid);
                }
            }

            @Override
            public void onFailed(int code) {
                if (!TextUtils.isEmpty(channelId)) {
                    closeImChannel(channelId, null);
                }
                if (callback != null) {
                    callback.onFailed(code);
                }
            }

            @Override
            public void onException(Throwable throwable) {
                if (!TextUtils.isEmpty(channelId)) {
                    closeImChannel(channelId, null);
                }
                if (callback != null) {
                    callback.onException(throwable);
                }
            }
        };
    }

    /**
     * Caller side: the first accept sets userAccepted and clears the pending invite, so a later
     * cancel becomes a hangup. Callee side: it only dispatches. Either way, the status ends up
     * CONNECTED.
     */
    private void handleUserAccept(int uid, int elapsed) {
        Log.d(TAG, "handleWhenUserAccept handleUserAccept = " + userAccepted + " status = " + currentStatus);

        if (!userAccepted && currentStatus == STATUS_CALLING) {
            userAccepted = true;
            if (pendingInvite != null && pendingInvite.inviteData != null) {
                pendingInvite.inviteData = null;
            }
            if (pendingInvite != null && pendingInvite.builder != null) {
                pendingInvite.builder = null;
            }
            eventDispatcher.onPeerAccepted(uid, elapsed);
        } else if (currentStatus == STATUS_INVITED) {
            eventDispatcher.onPeerAccepted(uid, elapsed);
        }
        // Runs even when neither branch matched, for example a peer joining while IDLE.
        currentStatus = STATUS_CONNECTED;
    }

    /**
     * Does nothing before init or after release. Recording volume 400 is the top of the engine's
     * 0–400 range, where 100 keeps the original level.
     */
    public void enableAudioOnly() {
        if (rtcEngine == null) return;
        rtcEngine.disableVideo();
        rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
        rtcEngine.adjustRecordingSignalVolume(400);
    }

    /**
     * Applies the encoder settings from videoConfig every time video is enabled, so changes to
     * VideoSettings take effect on the next call.
     */
    public void enableVideo() {
        if (rtcEngine == null) return;
        rtcEngine.enableAudio();
        rtcEngine.enableVideo();

        // The third argument is the bitrate, passed as 0, with the size, frame rate and
        // orientation mode taken from the settings.
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(videoConfig.getDimensions(),
                videoConfig.getFrameRate(), 0, videoConfig.getOrientationMode());

        configuration.degradationPrefer = videoConfig.getDegradationPreference();

        rtcEngine.setVideoEncoderConfiguration(configuration);

        rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
        rtcEngine.adjustRecordingSignalVolume(400);
    }


    /**
     * Dispatches filtered signalling events by type: INVITE starts or busy-rejects an incoming
     * call, CLOSE and CANCEL_INVITE end it, REJECT ends an outgoing call as busy or rejected, and
     * CONTROL is only parsed and logged.
     */
    private void handleImEvent(ChannelCommonEvent event) {

        SignallingEventType eventType = event.getEventType();
        Log.d(TAG, "handle IM Event type =  " + eventType + " channelId = " + event.getChannelBaseInfo().getChannelId());

        if (event.getChannelBaseInfo() == null) {
            return;
        }

        // Each case casts the event to the subclass that matches its type.
        switch (eventType) {
            case INVITE:
                // 收到请求事件
                final InvitedEvent e = (InvitedEvent) event;
                // The invite is stored only while IDLE, so a busy-reject below does not overwrite
                // the invite of the call in progress.
                if (eventDispatcher == null || currentStatus == STATUS_IDLE) {
                    invitedEvent = e;
                }

                if (eventDispatcher != null) {

                    //是否再忙线，自动拒绝
                    if (currentStatus != STATUS_IDLE) {
                        // Auto-reject while busy: the BUSY_MARK custom info tells the caller why.
                        // rejectedByUser is false so this call's state is not reset, and the break
                        // skips the status change.
                        InviteParamBuilder builder = new InviteParamBuilder(
                                e.getChannelBaseInfo().getChannelId(),
                                e.getFromAccountId(),
                                e.getRequestId());
                        builder.customInfo(VipStatusResult.toJson(new BusyInfo(BUSY_MARK)));
                        rejectInvite2(builder, false, null);
                        break;
                    }


                    // Media is prepared before the UI is told, so accepting can join with the
                    // matching audio or video mode.
                    ChannelType channelType = e.getChannelBaseInfo().getType();
                    if (channelType == ChannelType.AUDIO) {
                        enableAudioOnly();
                    } else if (channelType == ChannelType.VIDEO) {
                        enableVideo();
                    }

                    // The timer now runs on the callee side as well; when it expires while still
                    // INVITED, the invite is rejected by hangupChannel.
                    channelId = invitedEvent.getChannelBaseInfo().getChannelId();
                    startTimeoutTimer();

                    eventDispatcher.onInvited(invitedEvent);
                    // The RTC room name comes from the caller's invite data and is what the callee
                    // will join.
                    CallInviteInfo data = VipStatusResult.fromJson(invitedEvent.getCustomInfo(), CallInviteInfo.class);
                    rtcChannelName = data.rtcChannelName;
                }

                // Runs after the switch, outside the dispatcher check; a custom info that cannot
                // be parsed falls back to one-to-one mode.
                parseCallMode(invitedEvent);
                currentStatus = STATUS_INVITED;
                break;
            case CLOSE:

                // The id is cleared only when the closed channel is the current one, so leaveCall
                // skips leaving a channel that no longer exists.
                ChannelCloseEvent data = (ChannelCloseEvent) event;
                if (TextUtils.equals(data.getChannelBaseInfo().getChannelId(), channelId)) {
                    channelId = null;
                }
                leaveCall(null);

                if (eventDispatcher != null) {
                    eventDispatcher.onChannelClosed(data.getFromAccountId());
                }

                break;
            case CANCEL_INVITE:
                // 对方取消邀请的事件
                final CanceledInviteEvent c = (CanceledInviteEvent) event;
                Log.d(TAG, "accept cancel signaling request Id = " + c.getRequestId());
                leaveCall(null);

                if (eventDispatcher != null) {
                    eventDispatcher.onCallCancelled(c.getFromAccountId());
                }

                break;
            // Handled only when the ack is for the current channel and is a real reject. A
            // BUSY_MARK in the custom info turns it into a busy result (record status 5) rather
            // than a rejection (status 3).
            case REJECT:
                final InviteAckEvent r = (InviteAckEvent) event;

                // leaveCall runs before the listener, so the record is still written: leaveCall
                // resets state, but the call type and peer are read from the event.
                if (TextUtils.equals(r.getChannelBaseInfo().getChannelId(), channelId) &&
                        r.getAckStatus() == InviteAckStatus.REJECT) {
                    // 拒绝事件状态处理
                    leaveCall(null);

                    ChannelStateAdapter listener = signalListener;
                    if (r.getCustomInfo() != null && r.getCustomInfo().contains(BUSY_MARK)) {
                        Log.d(TAG, "reject as busy from " + r.getFromAccountId());

                        if (listener != null) {
                            listener.onPeerBusy(r.getChannelBaseInfo().getType(), r.getFromAccountId(), callMode);
                        }
                        eventDispatcher.onPeerBusy(r.getFromAccountId());

                        break;
                    }

                    Log.d(TAG, "reject by user from " + r.getFromAccountId());

                    if (listener != null) {
                        listener.onPeerRejected(r.getChannelBaseInfo().getType(), r.getFromAccountId(), callMode);
                    }
                    eventDispatcher.onPeerRejected(r.getFromAccountId());

                }
                break;
            case CONTROL:

                // Control events are only parsed and logged; they don't change call state.
                ControlEvent de = (ControlEvent) event;

                ControlInfo controlInfo = VipStatusResult.fromJson(de.getCustomInfo(), ControlInfo.class);

                Logger.debug(TAG, "CONTROL-------" + controlInfo.action);

                break;
            default:
                break;
        }
    }


    public void switchCamera() {
        rtcEngine.switchCamera();
    }


    /**
     * Sends a reject with offline delivery. When rejectedByUser is true the local call ends: state
     * resets on success, on exception, and on any failure except 10410. Busy auto-rejects pass
     * false so the call in progress is kept.
     */
    public void rejectInvite2(InviteParamBuilder builder, final boolean rejectedByUser, final RequestCallback<Void> callback) {
        Log.d(TAG, "reject by user = " + rejectedByUser);
        builder.offlineEnabled(true);
        NIMClient.getService(SignallingService.class).rejectInvite(builder).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // On success the state is reset before the callback runs, so the callback already
                // sees IDLE.
                if (rejectedByUser) {
                    resetState();
                }
                if (callback != null) {
                    callback.onSuccess(param);
                }
            }

            @Override
            public void onFailed(int code) {
                if (rejectedByUser) {
                    if (code != 10410) {
                        resetState();
                    }
                }
                if (callback != null) {
                    callback.onFailed(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                // 各种异常
                if (callback != null) {
                    callback.onException(exception);
                }
                if (rejectedByUser) {
                    resetState();
                }
            }
        });
    }

    /**
     * Closes the signalling channel for everyone, as opposed to leaveImChannel, which only leaves
     * it. The channelId field is cleared only on success, so a failed close leaves the id for
     * another try.
     */
    private void closeImChannel(final String channelId, final RequestCallback<Void> callback) {
        Logger.info(TAG, "closeIMChannel ");
        NIMClient.getService(SignallingService.class).close(channelId, false, null)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        if (code == ResponseCode.RES_SUCCESS) {
                            // 成功
                            Logger.info(TAG, "closeIMChannel success channelId = " + channelId);
                            // Clears the field even if it now holds a newer id than the one that
                            // was closed.
                            AgoraRTCCallImpl.this.channelId = null;
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        } else {
                            Log.d(TAG, "closeIMChannel failed code = " + code + "channelId" + channelId);
                            if (callback != null) {
                                callback.onFailed(code);
                            }
                        }
                    }
                });
    }

    /**
     * Leaves the signalling channel without closing it for the peer; the field is cleared only
     * when the server confirms.
     */
    private void leaveImChannel(final String channelId, final RequestCallback<Void> callback) {
        NIMClient.getService(SignallingService.class).leave(channelId, false, null)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        if (code == ResponseCode.RES_SUCCESS) {
                            // 成功
                            AgoraRTCCallImpl.this.channelId = null;
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(code);
                            }
                        }
                    }
                });
    }

    /**
     * Only failure is reported: no engine (code -1) or a non-zero leaveChannel result calls
     * onFailed, and success never calls the callback.
     */
    private void leaveRtcChannel(RequestCallback<Void> callback) {
        int code = -1;
        if (rtcEngine != null) {
            code = rtcEngine.leaveChannel();
        }

        if (code != 0 && callback != null) {
            callback.onFailed(code);
        }
    }


    /**
     * Starts a new countdown of timeoutMillis, 30000 ms by default, with one tick per second, so
     * about 30 ticks before onFinish. Any timer already running is cancelled first.
     */
    private void startTimeoutTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        // The values are read when the timer is built, so setTimeoutMillis affects only timers
        // started after it.
        timeoutTimer = new CountDownTimer(timeoutMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Cancelling on the first tick after leaving CALLING or INVITED keeps onFinish
                // from firing on a call that is connected or already ended.
                if (currentStatus == STATUS_CALLING || currentStatus == STATUS_INVITED) {
                    // do nothing
                } else {
                    timeoutTimer.cancel();
                }
            }

            @Override
            public void onFinish() {
                // some operation when time's up
                if (signalListener != null && callType != null && !TextUtils.isEmpty(peerAccount)) {
                    // Writes the timeout record (status 4) while the peer and call type are still
                    // set.
                    signalListener.onCallTimeout(callType, peerAccount, callMode);
                }
                // Clearing the peer and call type before cancelCall or hangupChannel makes their
                // listener guards fail, so a timeout sends only the one call record from
                // onCallTimeout above.
                callType = null;
                peerAccount = null;
                // The caller cancels its invite; the callee below rejects through hangupChannel.
                // channelId is cleared first so the wrapped reject callback captures no channel to
                // close.
                if (currentStatus == STATUS_CALLING) {
                    // 超时取消
                    cancelCall(null);
                } else if (currentStatus == STATUS_INVITED) {
                    // 超时则自动退出被叫状态
                    channelId = null;
                    hangupChannel(null, null);
                }
                if (eventDispatcher != null) {
                    eventDispatcher.onCallTimeout();
                }
            }
        };
        timeoutTimer.start();
    }

    /**
     * Undoes init: it stops observing signalling events, leaves and destroys the engine, and stops
     * the timer. Call status fields are left as they are.
     */
    public void release() {
        NIMClient.getService(SignallingServiceObserver.class)
                .observeOnlineNotification(channelEventObserver, false);
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            RtcEngine.destroy();
            rtcEngine = null;
        }

        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }


    /**
     * Returns to IDLE and drops per-call data. channelId, rtcChannelName, callMode, userAccepted
     * and the timer are not touched here.
     */
    private void resetState() {
        invitedEvent = null;
        peerAccount = null;
        callType = null;
        if (pendingInvite != null && pendingInvite.inviteData != null) {
            pendingInvite.inviteData = null;
        }
        if (pendingInvite != null && pendingInvite.builder != null) {
            pendingInvite.builder = null;
        }
        rtcToken = null;
        currentStatus = STATUS_IDLE;
    }

    /**
     * Read when acceptCall's token arrives; false makes that path cancel instead of joining RTC.
     */
    public void setRtcJoinAllowed(boolean rtcJoinAllowed) {
        this.rtcJoinAllowed = rtcJoinAllowed;
    }

    /**
     * Read when joinRtcChannel's token arrives on the caller path; false cancels the call instead
     * of joining.
     */
    public void setJoinAllowed(boolean joinAllowed) {
        this.joinAllowed = joinAllowed;
    }

    public void addCallListener(RtcEventAdapter listener) {

        eventDispatcher.addListener(listener);
    }

    public void removeCallListener(RtcEventAdapter listener) {

        eventDispatcher.removeListener(listener);
    }

    RtcEventDispatcher eventDispatcher = new RtcEventDispatcher();

    /**
     * Affects only timers started afterwards, since startTimeoutTimer reads the field when it
     * builds the timer.
     */
    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public ChannelStateAdapter getSignalListener() {
        return signalListener;
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    // 获取 token 后加入 rtc 房间
    public void joinRtcChannel(String channelName, String optionalInfo, int uid) {
        // Two steps: fetch a token for the room from the shared callback, then join with it. Token
        // failure hangs up through onTokenFailed, and a non-zero join result reports a fatal error
        // and resets.
        SignalCallbackHolder.getInstance().getCallback().requestToken(channelName, null, new SessionCallback() {
            @Override
            public void onFailed() {
                AgoraRTCCallImpl.this.rtcToken = null;
                onTokenFailed();
            }

            @Override
            public void onSuccess(CallInfo tokenRsp) {
                // The flag is checked only after the token arrives, so clearing it while the
                // request is in flight still stops the join.
                if (!joinAllowed) {
                    cancelCall(null);
                    return;
                }
                AgoraRTCCallImpl.this.rtcToken = tokenRsp.audioVideoToken;
                int result = rtcEngine.joinChannel(AgoraRTCCallImpl.this.rtcToken, channelName, optionalInfo, uid);
                if (result != 0) {
                    eventDispatcher.onError(result, "join rtc channel failed", true);
                    resetState();
                }
            }
        });
    }

    /**
     * Room name is the caller uid, the peer uid and the current time in seconds, joined as text.
     * For example, uid 12, peerUid 34 at second 1000 give "12341000".
     */
    private String buildRtcChannelName(int uid, int peerUid) {

        StringBuilder builder = new StringBuilder();

        return builder.append(uid).append(peerUid).append(System.currentTimeMillis() / 1000).toString();
    }

    /**
     * Reads callMode from the invite's JSON custom info; any exception, including a null result,
     * leaves one-to-one mode (0).
     */
    private void parseCallMode(InvitedEvent invitedEvent) {
        try {
            CallInviteInfo info = VipStatusResult.fromJson(invitedEvent.getCustomInfo(), CallInviteInfo.class);
            callMode = info.callMode;
        } catch (Exception e) {
            callMode = 0;
        }
    }
}
