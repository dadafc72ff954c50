package popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup of the given layout; the listener sets up its views once, when it is built.
 */
public class TakePhotoPopup {

    public interface TakePhotoListener {
        void initPopupView(View contentView, PopupWindow popupWindow);
    }

    public final Activity activity;
    public final PopupWindow popupWindow;

    public TakePhotoPopup(Activity activity, int layoutId, TakePhotoListener listener) {
        this(activity, layoutId, true, listener);
    }

    /**
     * outsideTouchable: a touch outside the popup closes it.
     */
    public TakePhotoPopup(Activity activity, int layoutId, boolean outsideTouchable,
                          TakePhotoListener listener) {
        this.activity = activity;
        View contentView = View.inflate(activity, layoutId, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(outsideTouchable);
        listener.initPopupView(contentView, popupWindow);
    }

    /**
     * atBottom: shown at the bottom of the parent's window, else in its middle.
     */
    public void show(View parent, boolean atBottom) {
        if (!popupWindow.isShowing() && !activity.isFinishing()) {
            popupWindow.showAtLocation(parent, atBottom ? Gravity.BOTTOM : Gravity.CENTER, 0, 0);
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
