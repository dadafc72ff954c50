package common;

import com.milero.olim.android.base.App;

/** Screen measures. */
public class ScreenUtil {

    /** dp to pixels with the application's screen density. */
    public static class DpHelper {
        private static final DpHelper INSTANCE = new DpHelper();

        public static DpHelper getInstance() {
            return INSTANCE;
        }

        public int dp(int dp) {
            return Math.round(dp * App.getInstance().getResources().getDisplayMetrics().density);
        }
    }
}
