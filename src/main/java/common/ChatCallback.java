package common;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * What the chat screen hears from its message list: the newest item was shown, the Q&A options of
 * a message are to show (0) or hide (8), and the state of the newest tip message (0 sent, 4
 * failed).
 */
public interface ChatCallback {

    void onVisibility(int visibility);

    void onStatus(int visibility, IMMessage message);

    void onLayoutState(int state);
}
