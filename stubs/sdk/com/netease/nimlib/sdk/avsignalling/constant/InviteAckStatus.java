// Stand-in for the NetEase IM SDK: how an invitee answered an invite.
package com.netease.nimlib.sdk.avsignalling.constant;

public enum InviteAckStatus {
    REJECT,
    ACCEPT
}
