// Stand-in for the NetEase IM SDK: whether a signalling channel is open (NORMAL) or closed (INVALID).
package com.netease.nimlib.sdk.avsignalling.constant;

public enum ChannelStatus {
    NORMAL,
    INVALID
}
