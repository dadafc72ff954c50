// Stand-in for the NetEase IM SDK: the kind of conversation a message belongs to.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    /** No conversation (e.g. no chatting account). */
    None(-1),
    /** One to one. */
    P2P(0);

    private final int value;

    SessionTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type with that value; None for an unknown value. */
    public static SessionTypeEnum typeOfValue(int value) {
        for (SessionTypeEnum type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return None;
    }
}
