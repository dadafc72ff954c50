package util;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * The chat screen as its message list sees it: sends a message the list made (a gift bought from
 * an ask-gift card) through the screen's checks.
 */
public interface MessageSender {
    void sendMessage(IMMessage message);
}
