// Stand-in for the NetEase IM SDK: one conversation in the recent list, with its last message and
// the number of received messages not read yet.
package com.netease.nimlib.sdk.msg.model;

public interface RecentContact {
    /** The uuid of the last message of the conversation; empty once its history is deleted. */
    String getRecentMessageId();

    int getUnreadCount();
}
