// Stand-in for the NetEase IM SDK: what a non-text message carries. The app's custom attachments
// implement it; Serializable because messages travel in Intents.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    /**
     * The attachment as JSON text; send is true for the form sent to the server (without
     * device-local fields such as file paths).
     */
    String toJson(boolean send);
}
