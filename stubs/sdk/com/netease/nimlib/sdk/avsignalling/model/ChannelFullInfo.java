// Stand-in for the NetEase IM SDK: a channel as it was when this account joined it.
package com.netease.nimlib.sdk.avsignalling.model;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelStatus;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;

public class ChannelFullInfo extends ChannelBaseInfo {
    public ChannelFullInfo(String channelId, ChannelType type, ChannelStatus channelStatus) {
        super(channelId, type, channelStatus);
    }
}
