// Stand-in for the NetEase IM SDK: an app-defined message (customInfo) from another member of a channel.
package com.netease.nimlib.sdk.avsignalling.event;

import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

public class ControlEvent extends ChannelCommonEvent {
    public ControlEvent(ChannelBaseInfo channelBaseInfo, String fromAccountId, String customInfo) {
        super(channelBaseInfo, fromAccountId, customInfo, SignallingEventType.CONTROL);
    }
}
