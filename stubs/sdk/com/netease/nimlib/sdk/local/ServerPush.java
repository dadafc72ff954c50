// Stand-in for the NetEase IM SDK: the public entry point for what the IM server would push to
// this client, and for what it has sent, for tests and the app's start. Observers hear of each
// push on the main thread.
// - registerUser(account, token, name): the server knows the account's name (UserService) and,
//   when token is not null, accepts only that token for it.
// - receiveMessage(message, fromNick, pushContent): a message built with MessageBuilder whose
//   session id is the sending account arrives from it: stored, counted unread unless that
//   session is the chatting account, told to observeReceiveMessage; a file keeps only its url.
//   While logged out it waits for the next login.
// - receiveCustomNotification(fromAccount, content): told to observeCustomNotification; dropped
//   while logged out.
// - invite(fromAccount, type, customInfo): fromAccount opens a channel and invites this account
//   (INVITE event); returns the event, with the channel id and request id to answer.
// - cancelInvite(channelId, fromAccount, requestId, customInfo): CANCEL_INVITE event.
// - answerInvite(channelId, inviteeAccount, status, customInfo): the invitee of this account's
//   pending invite rejects or accepts it (REJECT or ACCEPT event).
// - closeChannel(channelId, fromAccount, customInfo): CLOSE event; control(...): CONTROL event.
// - kickOut(): status KICKOUT, logged out. dropConnection(): NET_BROKEN, then logged in again.
// - sentNotifications(), sentInvites(): what this client sent, oldest first.
// - inviteState(requestId): PENDING, ACCEPTED, REJECTED or CANCELLED (null: no such invite).
// - reset(): forgets everything (users, login, messages, channels, observers).
// The signalling pushes need a logged-in account and an open channel (else IllegalStateException).
package com.netease.nimlib.sdk.local;

import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.constant.InviteAckStatus;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public final class ServerPush {
    private ServerPush() {
    }

    public static void registerUser(String account, String token, String name) {
        synchronized (Nim.class) {
            if (token != null) {
                Nim.tokens.put(account, token);
            }
            if (name != null) {
                Nim.names.put(account, name);
            }
        }
    }

    public static void receiveMessage(IMMessage message, String fromNick, String pushContent) {
        if (message.getSessionType() != SessionTypeEnum.P2P) {
            throw new IllegalArgumentException("only P2P messages are pushed");
        }
        Nim.msg.receive((MessageImpl) message, fromNick, pushContent);
    }

    public static void receiveCustomNotification(String fromAccount, String content) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(fromAccount);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setContent(content);
        Nim.msg.receive(notification);
    }

    public static InvitedEvent invite(String fromAccount, ChannelType type, String customInfo) {
        return Nim.signalling.pushInvite(fromAccount, type, customInfo);
    }

    public static void cancelInvite(String channelId, String fromAccount, String requestId, String customInfo) {
        Nim.signalling.pushCancelInvite(channelId, fromAccount, requestId, customInfo);
    }

    public static void answerInvite(String channelId, String inviteeAccount, InviteAckStatus status, String customInfo) {
        Nim.signalling.pushInviteAck(channelId, inviteeAccount, status, customInfo);
    }

    public static void closeChannel(String channelId, String fromAccount, String customInfo) {
        Nim.signalling.pushClose(channelId, fromAccount, customInfo);
    }

    public static void control(String channelId, String fromAccount, String customInfo) {
        Nim.signalling.pushControl(channelId, fromAccount, customInfo);
    }

    public static void kickOut() {
        Nim.auth.kickOut();
    }

    public static void dropConnection() {
        Nim.auth.dropConnection();
    }

    public static List<CustomNotification> sentNotifications() {
        synchronized (Nim.msg) {
            return new ArrayList<>(Nim.msg.sentNotifications);
        }
    }

    public static List<InviteParamBuilder> sentInvites() {
        synchronized (Nim.signalling) {
            return new ArrayList<>(Nim.signalling.sentInvites);
        }
    }

    public static String inviteState(String requestId) {
        return Nim.signalling.stateOf(requestId);
    }

    public static void reset() {
        Nim.reset();
    }
}
