package com.milero.michat.achat.ui.ui;

import android.widget.TextView;

public final class TextViewUtils {
    /**
     * builder keeps earlier text. For example, with an empty builder, 5 and "s" show "5s".
     */
    public static void appendAndSetText(StringBuilder builder, int length, String str, TextView textView) {
        builder.append(length);
        builder.append(str);
        textView.setText(builder.toString());
    }
}
