package overlaycard;

import android.content.Context;

/**
 * The sizes of the overlaid card stack (OverLayCardLayoutManager, CardSwipeCallback): how many
 * cards show, how much smaller and lower each card under the top one is. init turns the dp gap
 * into pixels for the screen.
 */
public class CardLayoutUtil {

    public static int MAX_SHOW_COUNT = 4;
    public static float SCALE_GAP = 0.05f;
    public static int TRANS_Y_GAP;

    public static void init(Context context) {
        TRANS_Y_GAP = (int) (15 * context.getResources().getDisplayMetrics().density);
    }
}
