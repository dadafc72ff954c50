package attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the other side that the private photo of message uuid was unlocked for diamonds.
 */
public class UnlockPhotoAttachment extends CustomAttachment {
    public final String uuid;

    public final String tip;

    public final int diamonds;

    public UnlockPhotoAttachment(String uuid, String tip, int diamonds) {
        super(TYPE_UNLOCK_PHOTO);
        this.uuid = uuid;
        this.tip = tip;
        this.diamonds = diamonds;
    }

    @Override
    protected JSONObject packData() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("uuid", uuid);
        data.put("tip", tip);
        data.put("diamonds", diamonds);
        return data;
    }
}
