package attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A hint line shown in the middle of the chat.
 */
public class TipAttachment extends CustomAttachment {
    public final String tip;

    public TipAttachment(String tip) {
        super(TYPE_TIP);
        this.tip = tip;
    }

    public String getTip() {
        return tip;
    }

    @Override
    protected JSONObject packData() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("tip", tip);
        return data;
    }
}
