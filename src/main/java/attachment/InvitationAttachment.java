package attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An invitation to call back; callType 1 is an audio call, anything else a video call.
 */
public class InvitationAttachment extends CustomAttachment {
    public final int callType;

    public InvitationAttachment(int callType) {
        super(TYPE_INVITATION);
        this.callType = callType;
    }

    public int getCallType() {
        return callType;
    }

    @Override
    protected JSONObject packData() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("callType", callType);
        return data;
    }
}
