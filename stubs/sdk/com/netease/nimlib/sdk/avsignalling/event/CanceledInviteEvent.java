// Stand-in for the NetEase IM SDK: the inviter took back its invite to this account.
package com.netease.nimlib.sdk.avsignalling.event;

import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

public class CanceledInviteEvent extends ChannelCommonEvent {
    private final String requestId;

    public CanceledInviteEvent(ChannelBaseInfo channelBaseInfo, String fromAccountId, String requestId, String customInfo) {
        super(channelBaseInfo, fromAccountId, customInfo, SignallingEventType.CANCEL_INVITE);
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }
}
