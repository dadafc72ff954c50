// Stand-in for the NetEase IM SDK: the kind of a message, one per MessageBuilder method.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    /** An empty message (MessageBuilder.createEmptyMessage), only an anchor or a session pointer. */
    undef(-1),
    text(0),
    image(1),
    audio(2),
    /** A call record (MessageBuilder.createNrtcNetcallMessage). */
    nrtc_netcall(12),
    /** A message with the app's own attachment. */
    custom(100);

    private final int value;

    MsgTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
