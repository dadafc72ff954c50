/*
 * Appends text to the caller's builder and shows the whole accumulated content on the TextView.
 */
package app.personal.adapter;

import android.widget.TextView;

public final class AppendStringUtil {
    public static void appendAndSetText(StringBuilder stringBuilder, String text,TextView tv){
        stringBuilder.append(text);
        tv.setText(stringBuilder.toString());
    }


}
