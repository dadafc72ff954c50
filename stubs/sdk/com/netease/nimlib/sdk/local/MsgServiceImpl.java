// Stand-in for the NetEase IM SDK: this device's messages. Each session (type and account) has a
// history ordered by time and, once it has messages, a recent contact with its last message and
// its unread count. Sending answers on the main thread after the status observers heard
// "sending"; the in-process server keeps a sent file where it is and gives it its file: url.
package com.netease.nimlib.sdk.local;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class MsgServiceImpl implements MsgService, MsgServiceObserve {
    private final Observers<List<IMMessage>> received = new Observers<>();
    private final Observers<CustomNotification> notifications = new Observers<>();
    private final Observers<IMMessage> statuses = new Observers<>();
    private final Map<String, List<IMMessage>> histories = new HashMap<>();
    private final Map<String, Contact> contacts = new HashMap<>();
    /** Received while logged out, delivered at the next login. */
    private final List<MessageImpl> offline = new ArrayList<>();
    final List<CustomNotification> sentNotifications = new ArrayList<>();
    private String chattingSession = key(MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);

    private static final class Contact implements RecentContact {
        final String account;
        final SessionTypeEnum type;
        String recentMessageId = "";
        String content;
        long time;
        int unreadCount;

        Contact(String account, SessionTypeEnum type) {
            this.account = account;
            this.type = type;
        }

        @Override
        public String getContactId() {
            return account;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return type;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public String getRecentMessageId() {
            return recentMessageId;
        }

        @Override
        public int getUnreadCount() {
            return unreadCount;
        }
    }

    private static String key(String account, SessionTypeEnum type) {
        return type + "/" + account;
    }

    private static String key(IMMessage message) {
        return key(message.getSessionId(), message.getSessionType());
    }

    @Override
    public synchronized InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        MessageImpl sent = (MessageImpl) message;
        Call<Void> call = new Call<>();
        String account = Nim.auth.onlineAccount();
        FileAttachment file = sent.getAttachment() instanceof FileAttachment ? (FileAttachment) sent.getAttachment() : null;
        int code = account == null ? Nim.EXCEPTION
                : file != null && (file.getPath() == null || !new File(file.getPath()).exists()) ? Nim.BAD_PARAM
                : ResponseCode.RES_SUCCESS;
        sent.setFromNick(account == null ? null : Nim.names.get(account));
        sent.setStatus(MsgStatusEnum.sending);
        if (file != null) {
            sent.setAttachStatus(AttachStatusEnum.transferring);
        }
        store(sent);
        statuses.tell(sent);
        Nim.post(() -> {
            synchronized (this) {
                if (code == ResponseCode.RES_SUCCESS) {
                    if (file != null) {
                        file.setUrl(new File(file.getPath()).toURI().toString());
                        sent.setAttachStatus(AttachStatusEnum.transferred);
                    }
                    sent.setStatus(MsgStatusEnum.success);
                } else {
                    if (file != null) {
                        sent.setAttachStatus(AttachStatusEnum.fail);
                    }
                    sent.setStatus(MsgStatusEnum.fail);
                }
                statuses.tell(sent);
                call.finish(code, null, null);
            }
        });
        return call;
    }

    @Override
    public synchronized void updateIMMessage(IMMessage message) {
        List<IMMessage> history = histories.get(key(message));
        int index = history == null ? -1 : indexOf(history, message.getUuid());
        if (index >= 0) {
            history.set(index, message);
        }
    }

    @Override
    public synchronized void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chattingSession = key(account, sessionType);
        Contact contact = contacts.get(chattingSession);
        if (contact != null) {
            contact.unreadCount = 0;
        }
    }

    /**
     * In this stub a sent notification is only recorded in sentNotifications and succeeds at once,
     * and no observer is told. The SDK sends it on to the recipient account instead.
     */
    @Override
    public synchronized InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        if (Nim.auth.onlineAccount() == null) {
            return Call.failed(Nim.EXCEPTION);
        }
        sentNotifications.add(notification);
        return Call.succeeded(null);
    }

    @Override
    public synchronized InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
        ((MessageImpl) message).setTime(time);
        store(message);
        if (notify) {
            received.tell(Collections.singletonList(message));
        }
        return Call.succeeded(null);
    }

    @Override
    public synchronized RecentContact queryRecentContact(String account, SessionTypeEnum sessionType) {
        return contacts.get(key(account, sessionType));
    }

    @Override
    public synchronized void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        contacts.remove(key(account, sessionType));
    }

    @Override
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list = new ArrayList<>(contacts.values());
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return Call.succeeded(list);
    }

    /**
     * The direction is ignored in this stub: it always returns the up to limit messages just
     * before the anchor. In the SDK, QUERY_NEW returns the messages after the anchor.
     */
    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> history = histories.get(key(anchor));
        List<IMMessage> older = new ArrayList<>();
        if (history != null) {
            int end = indexOf(history, anchor.getUuid());
            if (end < 0) {
                end = 0;
                while (end < history.size() && (anchor.getTime() == 0 || history.get(end).getTime() < anchor.getTime())) {
                    end++;
                }
            }
            older.addAll(history.subList(Math.max(0, end - limit), end));
        }
        if (!asc) {
            Collections.reverse(older);
        }
        return Call.succeeded(older);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids) {
        return Call.succeeded(queryMessageListByUuidBlock(uuids));
    }

    @Override
    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> found = new ArrayList<>();
        for (String uuid : uuids) {
            for (List<IMMessage> history : histories.values()) {
                int index = indexOf(history, uuid);
                if (index >= 0) {
                    found.add(history.get(index));
                }
            }
        }
        return found;
    }

    @Override
    public synchronized void deleteChattingHistory(IMMessage message, boolean ignore) {
        List<IMMessage> history = histories.get(key(message));
        int index = history == null ? -1 : indexOf(history, message.getUuid());
        if (index >= 0) {
            history.remove(index);
            updateContact(key(message));
        }
    }

    /**
     * This stub copies the file synchronously, on the calling thread and while holding the service
     * lock, before it returns. Only the callback is posted later. The SDK downloads in the
     * background instead.
     */
    @Override
    public synchronized InvocationFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        MsgAttachment attachment = message.getAttachment();
        if (!(attachment instanceof FileAttachment)) {
            return Call.failed(Nim.BAD_PARAM);
        }
        FileAttachment file = (FileAttachment) attachment;
        if (file.getUrl() == null) {
            return Call.failed(Nim.NOT_FOUND);
        }
        boolean thumbnail = thumb && (file instanceof ImageAttachment || file instanceof VideoAttachment);
        File target = new File(thumbnail ? file.getThumbPathForSave() : file.getPathForSave());
        MessageImpl stored = (MessageImpl) message;
        Call<Void> call = new Call<>();
        try {
            copy(file.getUrl(), target);
            stored.setAttachStatus(AttachStatusEnum.transferred);
            call.finish(ResponseCode.RES_SUCCESS, null, null);
        } catch (IOException e) {
            stored.setAttachStatus(AttachStatusEnum.fail);
            call.finish(Nim.EXCEPTION, null, e);
        }
        return call;
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        received.observe(observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        notifications.observe(observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        statuses.observe(observer, register);
    }

    /** A message from another account (ServerPush.receiveMessage); kept for later when logged out. */
    synchronized void receive(MessageImpl message, String fromNick, String pushContent) {
        message.setReceived(fromNick, pushContent);
        message.setStatus(MsgStatusEnum.success);
        if (message.getAttachment() instanceof FileAttachment) {
            FileAttachment file = (FileAttachment) message.getAttachment();
            if (file.getUrl() == null && file.getPath() != null) {
                file.setUrl(new File(file.getPath()).toURI().toString());
            }
            file.setPath(null);
            message.setAttachStatus(AttachStatusEnum.def);
        }
        if (fromNick != null) {
            Nim.names.put(message.getSessionId(), fromNick);
        }
        if (Nim.auth.onlineAccount() == null) {
            offline.add(message);
            return;
        }
        accept(message);
        received.tell(Collections.singletonList(message));
    }

    /** A custom notification from another account (ServerPush.receiveCustomNotification); dropped when logged out. */
    synchronized void receive(CustomNotification notification) {
        if (Nim.auth.onlineAccount() != null) {
            notifications.tell(notification);
        }
    }

    synchronized void deliverOffline() {
        if (offline.isEmpty() || Nim.auth.onlineAccount() == null) {
            return;
        }
        List<IMMessage> messages = new ArrayList<>(offline);
        offline.clear();
        for (IMMessage message : messages) {
            accept((MessageImpl) message);
        }
        received.tell(messages);
    }

    private void accept(MessageImpl message) {
        store(message);
        boolean counted = message.getConfig() == null || message.getConfig().enableUnreadCount;
        if (counted && !key(message).equals(chattingSession)) {
            contacts.get(key(message)).unreadCount++;
        }
    }

    /** Adds the message to its history (replacing one with the same uuid), keeping time order. */
    private void store(IMMessage message) {
        String session = key(message);
        List<IMMessage> history = histories.get(session);
        if (history == null) {
            history = new ArrayList<>();
            histories.put(session, history);
        }
        int index = indexOf(history, message.getUuid());
        if (index >= 0) {
            history.remove(index);
        }
        int at = history.size();
        while (at > 0 && history.get(at - 1).getTime() > message.getTime()) {
            at--;
        }
        history.add(at, message);
        updateContact(session);
    }

    private void updateContact(String session) {
        List<IMMessage> history = histories.get(session);
        Contact contact = contacts.get(session);
        if (contact == null) {
            if (history.isEmpty()) {
                return;
            }
            IMMessage first = history.get(0);
            contact = new Contact(first.getSessionId(), first.getSessionType());
            contacts.put(session, contact);
        }
        IMMessage last = history.isEmpty() ? null : history.get(history.size() - 1);
        contact.recentMessageId = last == null ? "" : last.getUuid();
        contact.content = last == null ? null : last.getContent();
        contact.time = last == null ? 0 : last.getTime();
    }

    private static int indexOf(List<IMMessage> history, String uuid) {
        for (int i = 0; i < history.size(); i++) {
            if (history.get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    private static void copy(String url, File target) throws IOException {
        File dir = target.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
