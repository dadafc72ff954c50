package app.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message that asks for a notification: its kind ("chat" opens the chat with sessionId) and the
 * avatar to show.
 */
public class NotifyAttachment implements MsgAttachment {
    public final String notifyType;

    public final String sessionId;

    public final String avatar;

    public NotifyAttachment(String notifyType, String sessionId, String avatar) {
        this.notifyType = notifyType;
        this.sessionId = sessionId;
        this.avatar = avatar;
    }

    /**
     * The kind of notification, e.g. "chat".
     */
    public String getType() {
        return notifyType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public String toJson(boolean send) {
        try {
            JSONObject data = new JSONObject();
            data.put("type", notifyType);
            data.put("sessionId", sessionId);
            data.put("avatar", avatar);
            return data.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
