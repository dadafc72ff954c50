// Stand-in for the NetEase IM SDK: the state of a message. Sent ones go sending -> success (or fail);
// received ones arrive as success.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    draft(-1),
    sending(0),
    success(1),
    fail(2),
    read(3);

    private final int value;

    MsgStatusEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
