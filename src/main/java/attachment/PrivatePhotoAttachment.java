package attachment;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A photo in the chat; a private one shows only its preview until it is unlocked.
 */
public class PrivatePhotoAttachment extends CustomAttachment {
    /**
     * Where the full photos are stored (from the chat room info); photoUrl is relative to it.
     */
    public static String baseUrl;

    /**
     * Diamonds an unlock costs, -1 while unknown.
     */
    public static int unlockPrice = -1;

    public final String photoId;

    /**
     * The preview shown in the chat list.
     */
    public final String url;

    public final String photoUrl;

    public final boolean isPrivate;

    public final int diamonds;

    public PrivatePhotoAttachment(String photoId, String url, String photoUrl, boolean isPrivate, int diamonds) {
        super(TYPE_PRIVATE_PHOTO);
        this.photoId = photoId;
        this.url = url;
        this.photoUrl = photoUrl;
        this.isPrivate = isPrivate;
        this.diamonds = diamonds;
        unlockPrice = diamonds;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The full photo: photoUrl under baseUrl, or photoUrl itself when it is already absolute or no
     * base is known.
     */
    public String getPhotoUrl() {
        if (TextUtils.isEmpty(baseUrl) || photoUrl == null || photoUrl.contains("://")) {
            return photoUrl;
        }
        return baseUrl + photoUrl;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    @Override
    protected JSONObject packData() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("photoId", photoId);
        data.put("url", url);
        data.put("photoUrl", photoUrl);
        data.put("isPrivate", isPrivate);
        data.put("diamonds", diamonds);
        return data;
    }
}
