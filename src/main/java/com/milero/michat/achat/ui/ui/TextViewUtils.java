/*
 * Adds a number and a suffix to the caller's builder, then shows everything in the builder on the
 * text view.
 */
package com.milero.michat.achat.ui.ui;

import android.widget.TextView;

public final class TextViewUtils {
    public static void appendAndSetText(StringBuilder builder, int number, String suffix, TextView textView) {
        builder.append(number);
        builder.append(suffix);
        textView.setText(builder.toString());
    }
}
