/*
 * Shows a full-screen popup over an Activity, built from the pop_vip_intercept layout when the
 * object is constructed. Confirm only dismisses the popup; back dismisses it and finishes the host
 * activity, so the user leaves that screen. show() does nothing while the popup is visible or
 * after the activity is destroyed.
 */
package popup;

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

// VIP拦截弹窗
public class VipInterceptDialog {
    public final android.app.Activity activity;
    public PopupWindow popup;
    public ImageView backButton;
    public TextView confirmButton;
    public TextView titleView;

    /**
     * Calls initView at once, so the fields are ready before any other method runs.
     */
    public VipInterceptDialog(android.app.Activity context) {
        this.activity = context;
        initView();
    }

    // 初始化视图
    public final void initView() {
        View view = View.inflate(activity, R.layout.pop_vip_intercept, null);
        confirmButton = view.findViewById(R.id.tv_confirm);
        titleView = view.findViewById(R.id.tv_title);
        backButton = view.findViewById(R.id.iv_back);

        // Both dimensions are MATCH_PARENT, so the popup fills the window.
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        PopupBackground.setBackgroundColor(0, popup);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        backButton.setOnClickListener(this::onBackClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    // 确认按钮点击事件
    private void onConfirmClick(View v) {
        popup.dismiss();
    }

    // 设置标题
    public void setTitle(String title) {
        // Guards against a layout without tv_title, for which findViewById returned null.
        if (titleView != null) {
            // HTML markup in the title is rendered as styling, not shown as raw tags.
            titleView.setText(Html.fromHtml(title));
        }
    }

    // 处理返回按钮点击事件
    private void onBackClick(View v) {
        popup.dismiss();
        if (activity != null) {
            activity.finish();
        }
    }

    // 显示对话框
    public void show() {
        // Prevents a second show of the same window and any attempt to attach a window to a
        // destroyed activity.
        if (popup != null && !popup.isShowing() && !this.activity.isDestroyed()) {
            popup.update();
            PopupShower.showAt(activity, popup, Gravity.CENTER, 0, 0);
        }
    }
}
