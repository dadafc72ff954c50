// Stand-in for the NetEase IM SDK: another account closed a channel this one is in or invited to;
// the channel info is as it was just before the close.
package com.netease.nimlib.sdk.avsignalling.event;

import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

public class ChannelCloseEvent extends ChannelCommonEvent {
    public ChannelCloseEvent(ChannelBaseInfo channelBaseInfo, String fromAccountId, String customInfo) {
        super(channelBaseInfo, fromAccountId, customInfo, SignallingEventType.CLOSE);
    }
}
