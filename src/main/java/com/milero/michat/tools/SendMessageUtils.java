/*
 * Wraps IM SDK message sending for one activity. prepareAndSend tags the message, hands it to the
 * callback and routes it through sendAfterCheck. sendAfterCheck sends gifts at once and asks
 * FreeMessageCache whether any other message may go out, showing a purchase screen when the answer
 * is no. sendWithFilterFlags instead sends a message with push, history, roaming and persistence
 * turned off and filter extensions set, then deletes it from local history. The instance observes
 * the activity lifecycle and clears its pending free-count callbacks when the activity is
 * destroyed.
 */
package com.milero.michat.tools;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import attachment.CustomAttachment;

import app.model.dto.CounterRecord;

import module.MessageTagger;
import module.VipPurchaseModule;

import app.chat.FreeMessageCache;
import app.chat.FreeNumberListener;

import org.jetbrains.annotations.NotNull;

import app.model.response.FreeNumberResult;

/**
 * 网易云IM消息发送封装类
 * <p>
 * 支持以下特性：
 * - 设置消息远程扩展字段（隐藏消息）
 * - 发送前检查免费消息次数
 */
public class SendMessageUtils implements LifecycleEventObserver {

    /**
     * Hooks for the owning screen; every call site checks the callback field for null first, so a
     * callback is optional.
     */
    public interface MessageCallback {
        void onMessagePrepared(IMMessage message);

        void onMessageFailed(IMMessage message);

        void onSendBlocked();

        /**
         * Fills the third field of the free-count query; 0 is used when no callback is set.
         */
        int getSessionType();
    }

    public FragmentActivity activity;
    public MessageCallback callback;
    /**
     * Free-message type recorded by the most recent prepareAndSend call.
     */
    public int pendingType;

    public SendMessageUtils(FragmentActivity activity, MessageCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // Registers for lifecycle events so onStateChanged can clear pending callbacks when the
        // activity is destroyed.
        activity.getLifecycle().addObserver(this);
    }

    /**
     * 发送隐藏消息（设置过滤扩展字段）
     *
     * @param message 要发送的消息对象
     */
    public void sendWithFilterFlags(IMMessage message, String matchTag, boolean resendFlag) {
        // Turns off push, history, roaming, self-sync, unread counting and nick push for this one
        // message only.
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = false;
        config.enableHistory = false;
        config.enableRoaming = false;
        config.enableSelfSync = false;
        config.enableUnreadCount = false;

        config.enablePersist = false; //使本次发送的消息不会被云端持久化
        config.enablePushNick = false;
        message.setConfig(config);

        // 设置过滤标记
        Map<String, Object> ext = message.getRemoteExtension() != null
                ? message.getRemoteExtension() : new HashMap<>();
        // Keeps any existing remote extension entries and adds the two filter flags next to them.
        ext.put("isFilter", "1");
        ext.put("matchMsg", "1");
        message.setRemoteExtension(ext);
        MessageTagger.tag(message);
        // Goes through sendHidden, so the free-message check is skipped and the message is deleted
        // locally after sending.
        sendHidden(message, resendFlag);
    }

    /**
     * Always marks the message failed. It writes the message to local storage only when a lookup
     * by UUID finds no stored copy, so a message already on record is not saved a second time. The
     * callback is told about the failure in either case.
     */
    public final void handleSendFailure(IMMessage message) {
        List<String> uuids = new ArrayList<>();
        uuids.add(message.getUuid());
        NIMClient.getService(MsgService.class).queryMessageListByUuid(uuids).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                message.setStatus(MsgStatusEnum.fail);
                // An error code, a null result and an empty result all count as not found.
                if (code != ResponseCode.RES_SUCCESS || result == null || result.size() == 0) {
                    NIMClient.getService(MsgService.class).saveMessageToLocalEx(message, false, System.currentTimeMillis());
                }
                if (callback != null) callback.onMessageFailed(message);
            }
        });
    }

    public final void sendHidden(IMMessage message, boolean resend) {
        // An array lets the anonymous callback read the flag. It is computed before sending, so it
        // reflects whether a conversation existed before this message.
        final boolean[] isRemove = {false};
        // Always looks up a P2P session, whatever the message's own session type is.
        RecentContact contact = NIMClient.getService(MsgService.class).queryRecentContact(message.getSessionId(), SessionTypeEnum.P2P);
        if (contact == null || TextUtils.isEmpty(contact.getRecentMessageId())) {
            isRemove[0] = true;
        }
        // 在本地扩展字段中标记为已删除消息
        Map<String, Object> map = message.getLocalExtension();
        if (map == null) {
            map = new HashMap<>();
        }
        // This marker goes in the local extension, not the remote one.
        map.put("isDeletedMsg", true);
        message.setLocalExtension(map);
        NIMClient.getService(MsgService.class).sendMessage(message, resend).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                // Runs whatever the result code is, so the message is removed from local history
                // even when sending failed.
                NIMClient.getService(MsgService.class).deleteChattingHistory(message, false);
                // Only when no conversation existed before sending is the session's recent-contact
                // entry removed, 2001 ms later on the main thread.
                if (isRemove[0])
                    new Handler(Looper.getMainLooper()).postDelayed(() -> NIMClient.getService(MsgService.class).deleteRecentContact2(message.getSessionId(), SessionTypeEnum.P2P), 2001L);
            }
        });
    }

    /**
     * Standard send path. The callback sees the tagged message before the free-count check runs,
     * so it receives the message even when sending is then blocked.
     */
    public void prepareAndSend(IMMessage message, int freeMessageType) {
        MessageTagger.tag(message);
        if (callback != null) callback.onMessagePrepared(message);
        pendingType = freeMessageType;
        sendAfterCheck(message, false);
    }

    /**
     * Skips every check, and the send result is not observed here.
     */
    public final void sendDirect(IMMessage message, boolean resend) {
        NIMClient.getService(MsgService.class).sendMessage(message, resend);
    }

    /**
     * Derives a subtype: 0 for non-custom messages and for custom ones without a CustomAttachment,
     * otherwise the attachment's type. For example, a plain text message gives first as the text
     * type value, second as 0, and third as the session type from the callback.
     */
    public void sendAfterCheck(IMMessage message, boolean resend) {
        int msgType = 0;
        if (message.getMsgType().getValue() == MsgTypeEnum.custom.getValue()) {
            MsgAttachment attachment = message.getAttachment();
            msgType = attachment instanceof CustomAttachment ? ((CustomAttachment) attachment).getType() : 0;
        } else {
            msgType = 0;
        }
        // Gifts skip the free-message check and are sent at once.
        if (msgType == CustomAttachment.TYPE_GIFT) {
            sendDirect(message, resend);
        } else {
            CounterRecord count = new CounterRecord();
            count.third = callback != null ? callback.getSessionType() : 0;
            count.first = message.getMsgType().getValue();
            count.second = msgType;
            // toString() gives this instance's key, which onStateChanged reuses to clear the same
            // callbacks.
            FreeMessageCache.InstanceHolder.getInstance().getFreeMessageNumber(count, toString(), "TalkActivity", new FreeNumberListener() {
                @Override
                public void onSuccess(FreeNumberResult result) {
                    // Only status "1" allows sending; any other value, including null, blocks the
                    // send.
                    if ("1".equals(result.status)) {
                        sendDirect(message, resend);
                    } else {
                        // A blocked send notifies the screen, marks the message failed and opens
                        // the purchase screen.
                        if (callback != null) callback.onSendBlocked();
                        handleSendFailure(message);
                        VipPurchaseModule.VipPurchaseManager.getInstance().getPurchaseService().showPurchase(activity, "1");
                    }
                }

                @Override
                public void onFailed() {
                    // A failed lookup marks the message failed but does not show the purchase
                    // screen.
                    handleSendFailure(message);
                }
            });
        }
    }

    @Override
    public void onStateChanged(@NotNull @NonNull LifecycleOwner source, @NotNull @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Clears callbacks under the same key the free-count query used, then stops observing
            // so the instance is not notified again.
            FreeMessageCache.InstanceHolder.getInstance().clearCallbacks(toString());
            source.getLifecycle().removeObserver(this);
        }
    }
}
