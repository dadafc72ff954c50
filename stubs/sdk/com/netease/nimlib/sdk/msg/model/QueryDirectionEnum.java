// Stand-in for the NetEase IM SDK: which way a history query goes from its anchor message.
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    /** Toward older messages. */
    QUERY_OLD
}
