// Stand-in for the NetEase IM SDK: a chat message, built by MessageBuilder (local/MessageImpl).
// The session id of a P2P message is the other account, whichever way it goes.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

public interface IMMessage extends NIMMessage {
    String getUuid();

    String getSessionId();

    SessionTypeEnum getSessionType();

    MsgTypeEnum getMsgType();

    /** The text of a text message; empty for the other kinds. */
    String getContent();

    MsgDirectionEnum getDirect();

    /** The sender's nickname: the name the server knows for the sender, or null. */
    String getFromNick();

    /** Milliseconds since the epoch. */
    long getTime();

    /** Fields kept on this device only (not sent). */
    Map<String, Object> getLocalExtension();

    void setLocalExtension(Map<String, Object> localExtension);

    /** Fields sent with the message. */
    Map<String, Object> getRemoteExtension();

    void setRemoteExtension(Map<String, Object> remoteExtension);

    /** The text a notification shows for a received message; null when none came with it. */
    String getPushContent();

    void setConfig(CustomMessageConfig config);

    /** True when both are the same message (same uuid). */
    boolean isTheSame(IMMessage other);
}
