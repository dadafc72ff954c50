package call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.milero.michat.achat.ui.model.UserModel;
import com.milero.michat.agoras.ui.AgoraAudioActivity;
import com.milero.michat.agoras.ui.AgoraVideoActivity;
import com.milero.olim.android.base.MiloWebViewActivity;

import app.recommend.RecommendItem;

/**
 * Opens the call screens for a user of the lists: the video call screen, or the voice call screen.
 * The user is given as the list's own model; the server names the IM account, the nickname and
 * the numeric user id with the same keys in all of them.
 */
public class CallNavigator {

    private static final String KEY_IM_ACCOUNT = "iymtImd";
    private static final String KEY_NICKNAME = "njilcxkpnvasmxe";
    private static final String KEY_USER_ID = "uasgehrfImd";

    // ---- video ----

    public static void startVideoCall(Activity activity, Object user) {
        open(activity, AgoraVideoActivity.class, toUserModel(user));
    }

    public static void callVideo(Activity activity, Object user) {
        startVideoCall(activity, user);
    }

    public static void startCall(Activity activity, Object user) {
        startVideoCall(activity, user);
    }

    public static void startTalkCall(Activity activity, RecommendItem user) {
        startVideoCall(activity, user);
    }

    // ---- voice ----

    public static void startVoiceCall(Activity activity, Object user) {
        open(activity, AgoraAudioActivity.class, toUserModel(user));
    }

    public static void callVoice(Activity activity, Object user) {
        startVoiceCall(activity, user);
    }

    /** The chat's call button: a voice or a video call with the chat's partner. */
    public static void startCall(Activity activity, CallType type, RecommendItem user) {
        if (type == CallType.AUDIO) {
            startVoiceCall(activity, user);
        } else {
            startVideoCall(activity, user);
        }
    }

    /** Opens what a match suggestion links to. */
    public static void navigate(Activity activity, RecommendItem item) {
        if (activity == null || item == null || TextUtils.isEmpty(item.linkUrl)) {
            return;
        }
        MiloWebViewActivity.start(activity, item.linkUrl, item.title);
    }

    private static void open(Context context, Class<?> screen, UserModel user) {
        if (context == null || user == null) {
            return;
        }
        Intent intent = new Intent(context, screen);
        intent.putExtra(AgoraVideoActivity.EXTRA_CALL_OUT_USER, user);
        intent.putExtra("invent_call_received", false);
        context.startActivity(intent);
    }

    /** The callee as the call screens take it. */
    static UserModel toUserModel(Object user) {
        if (user == null) {
            return null;
        }
        UserModel model = new UserModel();
        if (user instanceof RecommendItem) {
            RecommendItem item = (RecommendItem) user;
            model.imAccid = firstNonEmpty(item.imAccid, item.imAccount, item.accid);
            model.nickname = item.nickname;
            model.userId = parseInt(item.userId);
            return model;
        }
        JsonElement tree = new Gson().toJsonTree(user);
        if (tree.isJsonObject()) {
            JsonObject json = tree.getAsJsonObject();
            model.imAccid = string(json, KEY_IM_ACCOUNT);
            model.nickname = string(json, KEY_NICKNAME);
            model.userId = parseInt(string(json, KEY_USER_ID));
        }
        return model;
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String firstNonEmpty(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }
}
