package util;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * A screen that takes an image message made elsewhere (the gift panel's animated gift) to send
 * and show it.
 */
public interface ImageMessageListener {
    void onImageMessage(IMMessage message);
}
