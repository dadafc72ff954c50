package im;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/** Sending chat messages from outside the chat screen (the greeting of the lists and profiles). */
public class ImHelper {

    /**
     * Sends a text message to an IM account. The receiver's country (as the lists show it) travels
     * with it in the remote extension ("country").
     */
    public static void sendText(String account, String text, String country, boolean resend,
                                RequestCallback<Void> callback) {
        IMMessage message = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text);
        if (!TextUtils.isEmpty(country)) {
            Map<String, Object> extension = new HashMap<>();
            extension.put("country", country);
            message.setRemoteExtension(extension);
        }
        NIMClient.getService(MsgService.class).sendMessage(message, resend).setCallback(callback);
    }

    public static void sendTextMessage(String account, String text, String country, boolean resend,
                                       RequestCallback<Void> callback) {
        sendText(account, text, country, resend, callback);
    }
}
