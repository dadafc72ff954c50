// Stand-in for the NetEase IM SDK: the base type of a message (IMMessage adds the rest); Serializable
// so messages can travel in Intents.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

import java.io.Serializable;

public interface NIMMessage extends Serializable {
    MsgAttachment getAttachment();

    MsgStatusEnum getStatus();

    void setStatus(MsgStatusEnum status);

    AttachStatusEnum getAttachStatus();
}
