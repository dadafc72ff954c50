package receiver;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import core.UnreadCountManager;

/**
 * Receives the IM messages while the user is signed in and keeps the unread count of the
 * conversations they arrived in up to date ({@link UnreadCountManager}).
 */
public class ReceiverManager {

    public static class Holder {
        private static final ReceiverManager INSTANCE = new ReceiverManager();

        public static ReceiverManager getInstance() {
            return INSTANCE;
        }
    }

    private final Set<String> sessions = new LinkedHashSet<>();

    private final Observer<List<IMMessage>> receiver = messages -> {
        for (IMMessage message : messages) {
            if (message.getSessionType() == SessionTypeEnum.P2P) {
                sessions.add(message.getSessionId());
            }
        }
        refreshUnreadCount();
    };

    /** Starts (true) or stops (false) receiving. */
    public void observe(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiver, register);
        if (!register) {
            sessions.clear();
        }
    }

    /** Adds up the unread messages of the conversations messages arrived in. */
    public void refreshUnreadCount() {
        MsgService service = NIMClient.getService(MsgService.class);
        int total = 0;
        for (String session : sessions) {
            RecentContact contact = service.queryRecentContact(session, SessionTypeEnum.P2P);
            if (contact != null) {
                total += contact.getUnreadCount();
            }
        }
        UnreadCountManager.Holder.getInstance().setUnreadCount(total);
    }
}
