/*
 * Appends a number and then a unit to the caller's builder and sets the builder's full content on
 * the view with that id; an empty builder with 25 and "km" shows "25km".
 */
package app.personal.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class AppendTextUtil {

    public static void appendAndSetText(StringBuilder stringBuilder,int infoNum ,String distanceUnit , BaseViewHolder helper ,int viewId) {
        stringBuilder.append(infoNum);
        stringBuilder.append(distanceUnit);
        helper.setText(viewId, stringBuilder.toString());
    }
}
