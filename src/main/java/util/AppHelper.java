package util;

import android.content.Context;

import com.milero.olim.android.base.App;

/** The application's context and screen density for the notification code. */
public class AppHelper {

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
        return Math.round(dp * App.getInstance().getResources().getDisplayMetrics().density);
    }
}
