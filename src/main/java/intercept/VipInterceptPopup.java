/*
 * Builds a full-screen popup from pop_vip_intercept, with the same flow as the diamond popup. The
 * constructor inflates the layout and attaches click handlers, setTitle fills the title from HTML,
 * and show centers the popup on the activity. The confirm button just closes the popup. The close
 * icon closes it and then finishes the activity.
 */
package intercept;

import android.app.Activity;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milero.olim.android.R;

import app.popup2.PopupBackground;
import app.popup2.PopupShower;

public class VipInterceptPopup {

    public final Activity activity;
    public PopupWindow popupWindow;
    public TextView confirmButton, titleText;
    public ImageView closeButton;

    public VipInterceptPopup(Activity activity) {
        this.activity = activity;
        initView();
    }

    public final void initView() {
        View root = View.inflate(activity, R.layout.pop_vip_intercept, null);
        confirmButton = root.findViewById(R.id.tv_confirm);
        titleText = root.findViewById(R.id.tv_title);
        closeButton = root.findViewById(R.id.iv_back);

        // Both dimensions are MATCH_PARENT, so the popup's root view spans the full window.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        PopupBackground.setBackgroundColor(0, popupWindow);

        // Focusable means the popup takes input focus, including back presses, and touches outside
        // may close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        closeButton.setOnClickListener(this::onCloseClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    /* set alert message */
    public void setTitle(String title) {
        if (titleText != null) {
            // Html.fromHtml interprets tags in the title, so plain text containing '<' must be
            // escaped.
            titleText.setText(Html.fromHtml(title));
        }
    }

    public void show() {
        // The guard prevents a second show while the popup is visible and prevents showing over a
        // destroyed activity.
        if (popupWindow != null && !popupWindow.isShowing() && !activity.isDestroyed()) {
            popupWindow.update();
            PopupShower.showAt(activity, popupWindow, Gravity.CENTER, 0, 0);
        }
    }

    private void onConfirmClick(View view) {
        popupWindow.dismiss();
    }

    private void onCloseClick(View view) {
        // The popup is dismissed before finish so the window is not left open on a finishing
        // activity.
        popupWindow.dismiss();
        if (activity != null) {
            activity.finish();
        }
    }
}
