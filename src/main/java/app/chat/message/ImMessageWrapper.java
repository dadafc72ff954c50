/*
 * Holds one IMMessage reference, set at construction and publicly mutable.
 */
package app.chat.message;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class ImMessageWrapper {
    public IMMessage message;

    public ImMessageWrapper(IMMessage message) {
        this.message = message;
    }
}
