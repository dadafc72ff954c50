// Stand-in for the NetEase IM SDK: sends messages and keeps this device's message history and
// recent conversations (local/MsgServiceImpl, in memory).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {
    /** The chatting account meaning "no conversation on screen". */
    String MSG_CHATTING_ACCOUNT_NONE = "#none";

    /**
     * Stores the message in its session's history and sends it: status sending, then success
     * (fail when not logged in or its file is missing), each change told to observeMsgStatus.
     */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** Replaces the stored message with the same uuid (status, extensions) by this one. */
    void updateIMMessage(IMMessage message);

    /** The conversation on screen: its received messages are not counted unread, and its count goes to 0. */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    InvocationFuture<Void> sendCustomNotification(CustomNotification notification);

    /** Stores the message with the given time without sending it; notify tells observeReceiveMessage. */
    InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time);

    /** Null when there is no such conversation. */
    RecentContact queryRecentContact(String account, SessionTypeEnum sessionType);

    void deleteRecentContact2(String account, SessionTypeEnum sessionType);

    /** The conversations, the one with the latest message first. */
    InvocationFuture<List<RecentContact>> queryRecentContacts();

    /**
     * Up to limit messages of the anchor's session older than the anchor (an anchor with time 0
     * starts from the newest), oldest first when asc.
     */
    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    /** The stored messages with these uuids, in the order given; unknown uuids are skipped. */
    InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids);

    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);

    /** Removes the message from the history; ignore (keep no record of the deletion) changes nothing here. */
    void deleteChattingHistory(IMMessage message, boolean ignore);

    /**
     * Copies the file of a file message from its url to getPathForSave(), or its thumbnail to
     * getThumbPathForSave() when thumb and the attachment is an image or a video.
     */
    InvocationFuture<Void> downloadAttachment(IMMessage message, boolean thumb);
}
