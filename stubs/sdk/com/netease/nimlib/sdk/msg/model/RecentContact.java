// Stand-in for the NetEase IM SDK: one conversation in the recent list, with its last message and
// the number of received messages not read yet.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface RecentContact {
    /** The account of the other side of the conversation. */
    String getContactId();

    SessionTypeEnum getSessionType();

    /** The text of the last message; null once its history is deleted. */
    String getContent();

    /** The time of the last message; 0 once its history is deleted. */
    long getTime();

    /** The uuid of the last message of the conversation; empty once its history is deleted. */
    String getRecentMessageId();

    int getUnreadCount();
}
