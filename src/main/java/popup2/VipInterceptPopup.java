/*
 * Shows a full-screen popup from the pop_vip_intercept layout over the given Activity, built and
 * wired entirely in the constructor. Confirm only dismisses it; back dismisses it and finishes the
 * Activity, so the user also leaves the screen underneath. Apart from the layout it inflates, it
 * behaves exactly like DiamondInterceptPopup.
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

public class VipInterceptPopup {
    public PopupWindow popupWindow;
    public final Activity activity;
    public TextView tvConfirm;
    public TextView tvTitle;
    public ImageView ivBack;

    public VipInterceptPopup(Activity activity) {
        this.activity = activity;
        initView();
    }

    public final void initView() {
        final View vp = View.inflate(activity, R.layout.pop_vip_intercept, null);
        tvConfirm = vp.findViewById(R.id.tv_confirm);
        tvTitle = vp.findViewById(R.id.tv_title);
        ivBack = vp.findViewById(R.id.iv_back);
        // Sized MATCH_PARENT in both directions here, because the view is inflated with a null
        // parent, so any width and height set on the layout's root are dropped.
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
        // Skipped when tvTitle is null, which happens only if the layout has no tv_title view.
        // Html.fromHtml turns any tags in the title into styled text.
        if (tvTitle != null) tvTitle.setText(Html.fromHtml(title));
    }

    public void show() {
        // Checks isDestroyed before showing, since a popup cannot be attached to the window of a
        // destroyed Activity.
        if (popupWindow != null && !popupWindow.isShowing() && !activity.isDestroyed()) {
            // update the popup state
            popupWindow.update();
            // show the popup at center
            PopupShower.showAt(activity, popupWindow, Gravity.CENTER, 0, 0);
        }
    }
}
