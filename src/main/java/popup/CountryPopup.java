package popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup window of the given layout. The listener sets up its views once, when it is built.
 * Shown with dim = true, the host window is dimmed until the popup is dismissed.
 */
public class CountryPopup extends PopupWindow {

    public interface CountryPopupListener {
        void initPopupView(View contentView, PopupWindow popupWindow);
    }

    /** Like CountryPopupListener, with the popup itself at hand and a call when it closes. */
    public interface Callback {
        void onViewCreated(View contentView, PopupWindow popupWindow, CountryPopup popup);

        void onDismiss(View contentView, PopupWindow popupWindow);
    }

    public final Activity activity;
    public final View contentView;

    public CountryPopup(Activity activity, int layoutId, CountryPopupListener listener) {
        this(activity, layoutId, ViewGroup.LayoutParams.MATCH_PARENT, listener);
    }

    public CountryPopup(Activity activity, int layoutId, int width, CountryPopupListener listener) {
        this(activity, layoutId, width);
        listener.initPopupView(contentView, this);
    }

    public CountryPopup(Activity activity, int layoutId, Callback callback) {
        this(activity, layoutId, ViewGroup.LayoutParams.MATCH_PARENT);
        callback.onViewCreated(contentView, this, this);
        setOnDismissListener(() -> callback.onDismiss(contentView, this));
    }

    private CountryPopup(Activity activity, int layoutId, int width) {
        super(View.inflate(activity, layoutId, null), width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.contentView = getContentView();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /** Shown in the parent's window at the gravity and offsets, as PopupWindow.showAtLocation. */
    public void show(View parent, boolean dim, int gravity, int x, int y) {
        if (isShowing() || activity.isFinishing()) {
            return;
        }
        showAtLocation(parent, gravity, x, y);
        dimWindow(dim);
    }

    /** Shown below the anchor at the offsets, as PopupWindow.showAsDropDown. */
    public void show(View anchor, boolean dim, int x, int y) {
        if (isShowing() || activity.isFinishing()) {
            return;
        }
        showAsDropDown(anchor, x, y);
        dimWindow(dim);
    }

    public void showAtLocation(View parent, boolean dim, int gravity, int x, int y) {
        show(parent, dim, gravity, x, y);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        dimWindow(false);
    }

    private void dimWindow(boolean dim) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = dim ? 0.5f : 1f;
        activity.getWindow().setAttributes(params);
    }
}
