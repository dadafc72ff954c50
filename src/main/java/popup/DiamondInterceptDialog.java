/*
 * Shows a full-screen popup over an Activity, built from the pop_diamond_intercept layout when the
 * object is constructed. The confirm button only dismisses the popup, while the back button also
 * finishes the host activity. show() does nothing if the popup is already visible or the activity
 * is destroyed.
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

// 钻石拦截弹窗
public class DiamondInterceptDialog {
    public final android.app.Activity activity;
    public PopupWindow popup;
    public ImageView backButton;
    public TextView confirmButton;
    public TextView titleView;

    /**
     * initView runs here, so the popup and every view field are set before show or setTitle can be
     * called.
     */
    public DiamondInterceptDialog(android.app.Activity context) {
        this.activity = context;
        initView();
    }

    // 初始化视图
    public final void initView() {
        View view = View.inflate(activity, R.layout.pop_diamond_intercept, null);
        confirmButton = view.findViewById(R.id.tv_confirm);
        titleView = view.findViewById(R.id.tv_title);
        backButton = view.findViewById(R.id.iv_back);

        // MATCH_PARENT in both directions makes the popup cover the whole window.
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
        // findViewById returns null when the layout lacks the id; in that case the title is
        // skipped instead of throwing.
        if (titleView != null) {
            // The title is parsed as HTML, so tags in it become styling instead of visible text.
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
        // Skipping when the popup is already showing avoids showing the same window twice, and a
        // destroyed activity can no longer host a new window.
        if (popup != null && !popup.isShowing() && !this.activity.isDestroyed()) {
            popup.update();
            PopupShower.showAt(activity, popup, Gravity.CENTER, 0, 0);
        }
    }
}
