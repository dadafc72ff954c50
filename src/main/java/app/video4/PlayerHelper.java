package app.video4;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/** Moving the one shared video player between the list's items. */
public class PlayerHelper {

    /** Takes the player out of the item it was shown in, so it can be added to another one. */
    public static void bindPlayer(View player) {
        removeFromParent(player);
    }

    /** Takes the player out of its item. */
    public static void release(View player) {
        removeFromParent(player);
    }

    private static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
