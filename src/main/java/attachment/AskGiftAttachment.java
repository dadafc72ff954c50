/*
 * Turns the list of gifts the other user asks for into the custom message's data object, where
 * they sit as a JSON array under "gifts".
 */
package attachment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import model.GiftItem;

/**
 * The other user asks for one of these gifts.
 */
public class AskGiftAttachment extends CustomAttachment {
    public final List<GiftItem> gifts;

    public AskGiftAttachment(List<GiftItem> gifts) {
        super(TYPE_ASK_GIFT);
        this.gifts = gifts;
    }

    public List<GiftItem> getGifts() {
        return gifts;
    }

    @Override
    protected JSONObject packData() throws JSONException {
        JSONArray array = new JSONArray();
        // A null list still sends "gifts": [], so the receiver always finds an array. Each entry
        // carries only the time, name and imageUrl of its GiftItem.
        if (gifts != null) {
            for (GiftItem gift : gifts) {
                JSONObject item = new JSONObject();
                item.put("time", gift.time);
                item.put("name", gift.name);
                item.put("imageUrl", gift.imageUrl);
                array.put(item);
            }
        }
        JSONObject data = new JSONObject();
        data.put("gifts", array);
        return data;
    }
}
