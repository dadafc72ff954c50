package util;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.milero.olim.android.base.App;

/** Toasts on the application context: short ones for information, long ones for warnings and errors. */
public class ToastHelper {

    public static void show(@StringRes int res) {
        Toast.makeText(App.getInstance(), res, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(@StringRes int res) {
        show(res);
    }

    public static void showWarning(@StringRes int res) {
        Toast.makeText(App.getInstance(), res, Toast.LENGTH_LONG).show();
    }

    public static void showError(String message) {
        Toast.makeText(App.getInstance(), message, Toast.LENGTH_LONG).show();
    }
}
