package utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Hiding the soft keyboard. */
public class KeyboardUtils {

    /** Hides the soft keyboard shown for the window of the given view. */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }
}
