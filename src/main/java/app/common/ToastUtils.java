/*
 * Shows short toasts with the application context, so no activity is needed; every variant ends in
 * showToast(String).
 */
package app.common;

import android.widget.Toast;

import com.milero.olim.android.base.App;

import androidx.annotation.StringRes;

public class ToastUtils {
    /**
     * The resource id is resolved to text before showing.
     */
    public static void showToast(@StringRes int res) {
        showToast(App.getInstance().getString(res));
    }

    public static void showToast(String msg) {
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastText(String msg) {
        showToast(msg);
    }

    public static void showToastRes(@StringRes int res) {
        showToast(res);
    }
}
