package app.popup2;

import android.app.Activity;
import android.widget.PopupWindow;

public final class PopupShower {
    /**
     * Anchors to the activity's decor view at gravity, offset by x and y.
     */
    public static void showAt(Activity activity, PopupWindow popupWindow, int gravity, int x, int y) {
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), gravity, x, y);
    }
}
