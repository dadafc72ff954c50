// Stand-in for the NetEase IM SDK: registers (register true) or removes (false) observers of message
// traffic. Received messages and notifications come from local/ServerPush.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public interface MsgServiceObserve {
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);

    void observeCustomNotification(Observer<CustomNotification> observer, boolean register);

    /** Told each status change of a sent message. */
    void observeMsgStatus(Observer<IMMessage> observer, boolean register);
}
