// Stand-in for the NetEase IM SDK: another account invites this one into its channel.
package com.netease.nimlib.sdk.avsignalling.event;

import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

public class InvitedEvent extends ChannelCommonEvent {
    private final String requestId;

    public InvitedEvent(ChannelBaseInfo channelBaseInfo, String fromAccountId, String requestId, String customInfo) {
        super(channelBaseInfo, fromAccountId, customInfo, SignallingEventType.INVITE);
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }
}
