package app.common;

import android.util.DisplayMetrics;

import com.milero.olim.android.base.App;

/** The size of the screen. */
public class ScreenHelper {

    /** Width and height of the screen in pixels, read when first asked. */
    public static class ScreenInfo {
        private static ScreenInfo instance;

        public final int width;
        public final int height;

        private ScreenInfo(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public static synchronized ScreenInfo getInstance() {
            if (instance == null) {
                DisplayMetrics metrics = App.getInstance().getResources().getDisplayMetrics();
                instance = new ScreenInfo(metrics.widthPixels, metrics.heightPixels);
            }
            return instance;
        }
    }
}
