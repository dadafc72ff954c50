/*
 * Gives notification code the application context and a dp-to-pixel conversion through one shared
 * instance. Both methods read App.getInstance() on each call.
 */
package util;

import android.content.Context;

import com.milero.olim.android.base.App;

import app.common.DensityUtil;

/** The application's context and screen density for the notification code. */
public class AppHelper {

    /**
     * The nested class creates INSTANCE when Holder is first used.
     */
    public static class Holder {
        private static final AppHelper INSTANCE = new AppHelper();

        public static AppHelper getInstance() {
            return INSTANCE;
        }
    }

    public Context getContext() {
        return App.getInstance();
    }

    public int dpToPx(float dp) {
        return DensityUtil.dp2px(App.getInstance(), dp);
    }
}
