/*
 * Shows a full-screen popup built from the pop_diamond_intercept layout, holding a title, a
 * confirm button and a back icon. The constructor inflates and wires everything at once, so show()
 * and setTitleText() may be called right after construction in either order. Confirm only closes
 * the popup, while back closes it and also finishes the host activity.
 */
package app.popup;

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

/**
 * 钻石拦截弹窗
 */
public class DiamondInterceptPopup {

    public final Activity activity;
    public PopupWindow popupWindow;

    public TextView tvConfirm;
    public TextView tvTitle;
    public ImageView ivBack;

    public DiamondInterceptPopup(Activity activity) {
        this.activity = activity;
        initView();
    }

    public final void initView() {
        View contentView = View.inflate(activity, R.layout.pop_diamond_intercept, null);

        tvConfirm = contentView.findViewById(R.id.tv_confirm);
        tvTitle = contentView.findViewById(R.id.tv_title);
        ivBack = contentView.findViewById(R.id.iv_back);

        // The field is assigned inside the argument list, so it is already set when the lines
        // below configure it; MATCH_PARENT for both sizes makes the popup cover the whole window.
        PopupBackground.setBackgroundColor(0, popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Resizes the popup when the soft keyboard appears instead of letting the keyboard cover
        // it.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ivBack.setOnClickListener(this::onBackClick);
        tvConfirm.setOnClickListener(this::onConfirmClick);
    }

    /**
     * Dismisses first, so the popup is closed before its activity is finished.
     */
    private void onBackClick(View v) {
        popupWindow.dismiss();
        if (activity != null) {
            activity.finish();
        }
    }

    private void onConfirmClick(View v) {
        popupWindow.dismiss();
    }

    public void show() {
        // Skips showing when the popup is already visible or the activity is destroyed, so
        // repeated calls never stack a second display.
        if (popupWindow != null && !popupWindow.isShowing() && !activity.isDestroyed()) {
            popupWindow.update();
            PopupShower.showAt(activity, popupWindow, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * The text is parsed as HTML, so tags render as styling, and a literal < or & must be escaped
     * to appear as written.
     */
    public void setTitleText(String text) {
        if (tvTitle != null) {
            tvTitle.setText(Html.fromHtml(text));
        }
    }
}
