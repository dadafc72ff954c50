/*
 * Builds a full-screen popup from pop_diamond_intercept with a title, a confirm button and a close
 * icon. The constructor inflates the layout and wires the views. setTitle renders HTML into the
 * title, and show displays the popup centered. Confirm only dismisses the popup. Close dismisses
 * it and also finishes the host activity.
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

public class DiamondInterceptPopup {
    public final Activity activity;
    public PopupWindow popupWindow;
    public TextView confirmButton;
    public TextView titleText;
    public ImageView closeButton;

    public DiamondInterceptPopup(Activity activity) {
        this.activity = activity;
        initView();
    }

    public final void initView() {
        View root = View.inflate(activity, R.layout.pop_diamond_intercept, null);
        titleText = root.findViewById(R.id.tv_title);
        confirmButton = root.findViewById(R.id.tv_confirm);
        closeButton = root.findViewById(R.id.iv_back);

        // MATCH_PARENT in both dimensions makes the popup cover the whole window.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        PopupBackground.setBackgroundColor(0, popupWindow);

        // Focusable lets the popup receive key input such as back presses, and outside touches are
        // allowed to dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        closeButton.setOnClickListener(this::onCloseClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    /* set alert message */
    public void setTitle(String title) {
        if (titleText != null) {
            // The title is parsed as HTML, so tags like <b> are rendered and a literal '<' must be
            // escaped.
            titleText.setText(Html.fromHtml(title));
        }
    }

    public void show() {
        // Showing is skipped when the popup is already visible or the activity is destroyed, so a
        // second show call has no effect.
        if (popupWindow != null && !popupWindow.isShowing() && !activity.isDestroyed()) {
            popupWindow.update();
            PopupShower.showAt(activity, popupWindow, Gravity.CENTER, 0, 0);
        }
    }

    private void onConfirmClick(View view) {
        popupWindow.dismiss();
    }

    private void onCloseClick(View view) {
        // Dismissing first closes the popup window before the activity that hosts it finishes.
        popupWindow.dismiss();
        if (activity != null) {
            activity.finish();
        }
    }
}
