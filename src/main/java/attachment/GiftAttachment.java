/*
 * Holds one sent gift as fixed fields and writes all nine of them into the message data, under
 * keys named like the fields.
 */
package attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A gift sent in the chat.
 */
public class GiftAttachment extends CustomAttachment {
    public final String giftId;
    public final String name;
    public final String imageUrl;
    public final String description;
    public final int price;
    public final int count;
    public final String senderId;
    public final String receiverId;
    public final long sendTime;

    /**
     * Every value is stored as given and nothing is checked, so price and count may be zero or
     * negative and any of the strings may be null.
     */
    public GiftAttachment(String giftId, String name, String imageUrl, String description, int price, int count,
                          String senderId, String receiverId, long sendTime) {
        super(TYPE_GIFT);
        this.giftId = giftId;
        this.name = name;
        this.imageUrl = imageUrl;
        this.description = description;
        this.price = price;
        this.count = count;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.sendTime = sendTime;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    @Override
    protected JSONObject packData() throws JSONException {
        // With org.json, putting a null string removes the key instead of writing null, so a gift
        // without a description arrives with no "description" key at all. Numbers are always
        // written: a count of 3 becomes "count": 3.
        JSONObject data = new JSONObject();
        data.put("giftId", giftId);
        data.put("name", name);
        data.put("imageUrl", imageUrl);
        data.put("description", description);
        data.put("price", price);
        data.put("count", count);
        data.put("senderId", senderId);
        data.put("receiverId", receiverId);
        data.put("sendTime", sendTime);
        return data;
    }
}
