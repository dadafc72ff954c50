package listeners;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A click listener that closes the given popup.
 */
public class PopupDismissListener implements View.OnClickListener {

    public final PopupWindow popup;

    public PopupDismissListener(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
