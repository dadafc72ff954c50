/*
 * Joins the three values in order, so 500, ":" and "x" give 500:x.
 */
package com.milero.michat.achat.ui.ui;

public final class StringConcat {
    public static String concat(int code, String mark, String error) {
        return code + mark + error;
    }
}
