// Stand-in for the NetEase IM SDK: the invitee answered this account's invite.
package com.netease.nimlib.sdk.avsignalling.event;

import com.netease.nimlib.sdk.avsignalling.constant.InviteAckStatus;
import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

public class InviteAckEvent extends ChannelCommonEvent {
    private final InviteAckStatus ackStatus;

    public InviteAckEvent(ChannelBaseInfo channelBaseInfo, String fromAccountId, String customInfo, InviteAckStatus ackStatus) {
        super(channelBaseInfo, fromAccountId, customInfo,
                ackStatus == InviteAckStatus.REJECT ? SignallingEventType.REJECT : SignallingEventType.ACCEPT);
        this.ackStatus = ackStatus;
    }

    public InviteAckStatus getAckStatus() {
        return ackStatus;
    }
}
