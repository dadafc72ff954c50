package attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A custom message of a type the app does not show; its data is kept as received and no
 * notification is made for it.
 */
public class IgnoredAttachment extends CustomAttachment {
    public final String data;

    public IgnoredAttachment(int type, String data) {
        super(type);
        this.data = data;
    }

    @Override
    protected JSONObject packData() throws JSONException {
        return data == null ? new JSONObject() : new JSONObject(data);
    }
}
