/*
 * Appends the value to the caller's builder, then sends the builder's whole text with the tag,
 * message and code through ChatRequestHelper.
 */
package com.milero.olim.android.base.base1.home.fragment;

import com.milero.olim.android.chat.ChatRequestHelper;

public final class FragmentLogHelper {
    /**
     * The builder passed in is mutated: after the call it still holds the appended value.
     */
    public static void appendAndLog(StringBuilder builder, String value, String tag, String msg, int code) {
        builder.append(value);
        ChatRequestHelper.sendRequest(tag, msg, code, builder.toString());
    }
}
