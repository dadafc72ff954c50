// Stand-in for the NetEase IM SDK: the kind of a signalling event: an invite to this account, its
// cancellation, the invitee's reject or accept of this account's invite, the channel's close, or an
// app-defined control message.
package com.netease.nimlib.sdk.avsignalling.constant;

public enum SignallingEventType {
    INVITE,
    CANCEL_INVITE,
    REJECT,
    ACCEPT,
    CLOSE,
    CONTROL
}
