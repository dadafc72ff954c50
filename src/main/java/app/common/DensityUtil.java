package app.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import com.milero.olim.android.base.App;

import java.util.Locale;

/** Density conversions and facts about the app and the device. */
public class DensityUtil {

    /** dp to px on the screen of the given context, rounded. */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * density(context));
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    private static float density(Context context) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics().density;
    }

    /** The version name of the app, "" when unknown. */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /** The language of the device, e.g. "en". */
    public static String getCurrentLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The User-Agent of the app's HTTP requests: app version, Android version and device model. */
    public static String getUserAgent(Context context) {
        return context.getPackageName() + "/" + getVersionName(context)
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /** dp conversions with the application's screen density. */
    public static class InstanceHolder {
        private static final InstanceHolder INSTANCE = new InstanceHolder();

        public static InstanceHolder getInstance() {
            return INSTANCE;
        }

        public int dp(float dp) {
            return dp2px(App.getInstance(), dp);
        }
    }
}
