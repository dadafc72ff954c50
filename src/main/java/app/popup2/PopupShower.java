package app.popup2;

import android.app.Activity;
import android.widget.PopupWindow;

public final class PopupShower {
    /**
     * Anchors to the activity's decor view. i2 is the gravity, and i3 and i4 are the x and y
     * offsets.
     */
    public static void showAt(Activity activity, PopupWindow popup2, int i2, int i3, int i4) {
        popup2.showAtLocation(activity.getWindow().getDecorView(), i2, i3, i4);
    }
}
