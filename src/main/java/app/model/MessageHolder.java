/*
 * Wraps a single IMMessage in a public, mutable field so it can be passed around.
 */
package app.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageHolder {
    public IMMessage message;

    public MessageHolder(IMMessage message) {
        this.message = message;
    }
}
