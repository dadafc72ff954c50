/*
 * Appends the integer to the prefix with string concatenation and logs the result under the given
 * tag.
 */
package com.milero.olim.android.base.base1.home.fragment;

import log.Logger;

public final class ConcatLogHelper {
    public static void logConcat(String prefix, int value, String tag) {
        Logger.log(tag, prefix + value);
    }
}
