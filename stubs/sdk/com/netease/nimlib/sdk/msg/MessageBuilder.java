// Stand-in for the NetEase IM SDK: makes outgoing messages to sessionId (new uuid, time now,
// direction Out, status sending) as local/MessageImpl.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.local.MessageImpl;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NetCallAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new MessageImpl(sessionId, sessionType, MsgTypeEnum.text, text, null, System.currentTimeMillis());
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file) {
        return new MessageImpl(sessionId, sessionType, MsgTypeEnum.image, "", new ImageAttachment(file), System.currentTimeMillis());
    }

    /** duration in milliseconds. */
    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration) {
        return new MessageImpl(sessionId, sessionType, MsgTypeEnum.audio, "", new AudioAttachment(file, duration), System.currentTimeMillis());
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        return new MessageImpl(sessionId, sessionType, MsgTypeEnum.custom, "", attachment, System.currentTimeMillis());
    }

    /** A message with no content at the given time, used as a history anchor or to name a session. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return new MessageImpl(sessionId, sessionType, MsgTypeEnum.undef, "", null, time);
    }

    public static IMMessage createNrtcNetcallMessage(String sessionId, SessionTypeEnum sessionType, NetCallAttachment attachment) {
        return new MessageImpl(sessionId, sessionType, MsgTypeEnum.nrtc_netcall, "", attachment, System.currentTimeMillis());
    }
}
