/*
 * Shows a full-screen, focusable popup from the pop_diamond_intercept layout over an Activity,
 * with a title set as HTML. Confirm only closes it, while back closes it and finishes the
 * Activity. The constructor inflates the views and wires the clicks at once, so setTitle and show
 * can follow construction directly.
 */
package popup2;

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
    public PopupWindow popupWindow;
    public final Activity activity;
    public TextView tvConfirm;
    public TextView tvTitle;
    public ImageView ivBack;

    public DiamondInterceptPopup(Activity activity) {
        this.activity = activity;
        initView();
    }

    /**
     * Final because the constructor calls it, so a subclass cannot override it and have it run
     * before the subclass's own fields are set.
     */
    public final void initView() {
        final View vp = View.inflate(activity, R.layout.pop_diamond_intercept, null);
        tvConfirm = vp.findViewById(R.id.tv_confirm);
        tvTitle = vp.findViewById(R.id.tv_title);
        ivBack = vp.findViewById(R.id.iv_back);
        popupWindow = new PopupWindow(vp, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        PopupBackground.setBackgroundColor(0, popupWindow);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ivBack.setOnClickListener(this::onBackClick);
        tvConfirm.setOnClickListener(this::onConfirmClick);
    }

    // back closes the popup and leaves the hosting screen as well
    private void onBackClick(View v) {
        popupWindow.dismiss();
        if (activity != null) activity.finish();
    }

    private void onConfirmClick(View v) {
        popupWindow.dismiss();
    }

    public void setTitle(String title) {
        // The title is parsed as HTML, so tags such as <b> render as styling, and characters like
        // < or & must be escaped to show literally.
        if (tvTitle != null) tvTitle.setText(Html.fromHtml(title));
    }

    public void show() {
        // Skips the call while the popup is already showing or the Activity is destroyed, because
        // a window cannot be attached to a destroyed Activity.
        if (popupWindow != null && !popupWindow.isShowing() && !activity.isDestroyed()) {
            // update the popup state
            popupWindow.update();
            // show the popup at center
            PopupShower.showAt(activity, popupWindow, Gravity.CENTER, 0, 0);
        }
    }
}
