// Stand-in for the NetEase IM SDK: the offline push an invite carries (whether to push, its title
// and text, and the payload the receiving app reads).
package com.netease.nimlib.sdk.avsignalling.model;

import java.io.Serializable;
import java.util.Map;

public class SignallingPushConfig implements Serializable {
    private final boolean needPush;
    private final String pushTitle;
    private final String pushContent;
    private final Map<String, Object> pushPayload;

    public SignallingPushConfig(boolean needPush, String pushTitle, String pushContent, Map<String, Object> pushPayload) {
        this.needPush = needPush;
        this.pushTitle = pushTitle;
        this.pushContent = pushContent;
        this.pushPayload = pushPayload;
    }
}
