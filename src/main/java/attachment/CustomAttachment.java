package attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's custom IM message contents. A custom message travels as JSON
 * {"type": type, "data": {...}}; each subclass writes its own fields into data.
 */
public abstract class CustomAttachment implements MsgAttachment {
    /**
     * Type codes of the custom messages. A gift message (101) is sent without the free-message
     * check.
     */
    public static final int TYPE_GIFT = 101;
    public static final int TYPE_ASK_GIFT = 102;
    public static final int TYPE_TIP = 103;
    public static final int TYPE_INVITATION = 104;
    public static final int TYPE_PRIVATE_PHOTO = 105;
    public static final int TYPE_UNLOCK_PHOTO = 106;
    public static final int TYPE_QA_OPTIONS = 107;
    public static final int TYPE_QA_ANSWER = 108;
    public static final int TYPE_ROBOT_AV = 109;

    public final int type;

    protected CustomAttachment(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * The fields of this attachment, as they go into "data".
     */
    protected abstract JSONObject packData() throws JSONException;

    @Override
    public String toJson(boolean send) {
        try {
            JSONObject object = new JSONObject();
            object.put("type", type);
            object.put("data", packData());
            return object.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
