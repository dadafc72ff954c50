package util;

import androidx.annotation.StringRes;

import com.milero.olim.android.base.App;

/** Resources of the application outside a screen. */
public class ResourceHelper {

    public static String getString(@StringRes int res) {
        return App.getInstance().getString(res);
    }
}
