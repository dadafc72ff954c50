package attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A call offered by a robot account; callType 1 is audio, anything else video. A draft message is
 * listed with the draft status.
 */
public class RobotAvAttachment extends CustomAttachment {
    public final int callType;

    public final boolean draft;

    public RobotAvAttachment(int callType, boolean draft) {
        super(TYPE_ROBOT_AV);
        this.callType = callType;
        this.draft = draft;
    }

    public int getCallType() {
        return callType;
    }

    public boolean isDraft() {
        return draft;
    }

    @Override
    protected JSONObject packData() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("callType", callType);
        data.put("draft", draft);
        return data;
    }
}
