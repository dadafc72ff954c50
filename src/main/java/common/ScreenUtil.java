package common;

import app.common.DensityUtil;

/** Screen measures. */
public class ScreenUtil {

    /** dp to pixels with the application's screen density (as DensityUtil.InstanceHolder). */
    public static class DpHelper {
        private static final DpHelper INSTANCE = new DpHelper();

        public static DpHelper getInstance() {
            return INSTANCE;
        }

        public int dp(int dp) {
            return DensityUtil.InstanceHolder.getInstance().dp(dp);
        }
    }
}
