/*
 * Sets a popup's background to a plain ColorDrawable of the given ARGB color.
 */
package app.popup2;

import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

public final class PopupBackground {
    public static void setBackgroundColor(int color, PopupWindow popupWindow) {
        popupWindow.setBackgroundDrawable(new ColorDrawable(color));
    }
}
