package utils;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import util.MessageSender;

/** The chat screen as the sender of its conversation's messages. */
public interface ChatSender extends MessageSender {

    /** The type of the conversation (as the server counts free messages). */
    int getChatType();

    /** Sends the message in this conversation. */
    @Override
    void sendMessage3(IMMessage message);
}
