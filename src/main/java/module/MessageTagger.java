package module;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

import app.crypto.UserManager;

/** Marks an outgoing chat message with the sender's app user id ("fromUserId", remote extension). */
public class MessageTagger {

    public static void tag(IMMessage message) {
        String userId = UserManager.getInstance().getUserId();
        if (message == null || TextUtils.isEmpty(userId)) {
            return;
        }
        Map<String, Object> extension = message.getRemoteExtension() != null
                ? message.getRemoteExtension() : new HashMap<>();
        extension.put("fromUserId", userId);
        message.setRemoteExtension(extension);
    }
}
