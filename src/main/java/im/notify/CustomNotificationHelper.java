/*
 * Listens for NIM custom notifications and turns warning notifications into a local message update
 * plus a MessageWarnEvent on the default EventBus. observeNotifications(true) registers the single
 * notificationObserver with MsgServiceObserve, and the observer hands every notification to
 * handleNotification, which parses its JSON content. The shared instance is created once, when
 * SingletonHolder is loaded, and getInstance returns it.
 */
package im.notify;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CustomNotificationHelper {
    public static CustomNotificationHelper getInstance() {
        return CustomNotificationHelper.SingletonHolder.getSharedInstance();
    }

    private CustomNotificationHelper() {}

    /**
     * 在线消息通知
     */
    public final Observer<CustomNotification> notificationObserver = customNotification -> {
        // 解析自定义通知内容
        handleNotification(customNotification);
    };
    /**
     * Expects content shaped like {"id": ..., "data": {...}}, and only acts when id is 1003.
     * Content that is not JSON, or that lacks id, data or hintStr, throws inside the try and is
     * silently ignored, so no event is posted.
     */
    public static void handleNotification(CustomNotification customNotification) {
        String content = customNotification.getContent();
        try {
            JSONObject json = new JSONObject(content);
            int id = json.getInt("id");
            JSONObject data = json.getJSONObject("data");
            if (id == 1003) {// attach the warning hint to the target message
                String targetMsgId;
                // realMsgUuid wins when it is present and non-empty; otherwise targetMsgId must
                // exist or the exception path is taken.
                if (!TextUtils.isEmpty(data.optString("realMsgUuid"))) {
                    targetMsgId = data.getString("realMsgUuid");
                } else {
                    targetMsgId = data.getString("targetMsgId");
                }
                String hintStr = data.getString("hintStr");
                List<String> uuids = new ArrayList<>();
                uuids.add(targetMsgId);
                List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                // If the message is found locally, the hint is merged into its local extension
                // under warnHintStr, saved with updateIMMessage and posted with the message. If it
                // is not found, only the uuid and hint text are posted.
                if (msgs.size() > 0) {
                    IMMessage message = msgs.get(0);
                    Map<String, Object> map;
                    if (message.getLocalExtension() != null) {
                        map = message.getLocalExtension();
                    } else {
                        map = new HashMap<>();
                    }
                    map.put("warnHintStr", hintStr);
                    message.setLocalExtension(map);
                    NIMClient.getService(MsgService.class).updateIMMessage(message);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageWarnEvent(message));
                } else {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageWarnEvent(targetMsgId, hintStr));
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Pass true to start observing and false to stop. Both calls use the same final observer
     * instance, so unregistering matches the earlier registration.
     */
    public void observeNotifications(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, register);
    }

    public static class SingletonHolder {
        private static CustomNotificationHelper instance = new CustomNotificationHelper();

        public static CustomNotificationHelper getSharedInstance() {
            return instance;
        }
    }
}
