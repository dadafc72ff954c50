/*
 * Shows a full-screen popup inflated from pop_vip_intercept that blocks the screen until it is
 * dismissed. The constructor builds and configures the PopupWindow, setTitleHtml renders HTML into
 * the title, and show centres the popup on the activity. Clicks are handled by two private methods
 * passed as method references: back dismisses the popup and finishes the activity, and confirm
 * only dismisses it.
 */
package app.popup3;

import android.app.Activity;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milero.olim.android.R;

import app.popup2.PopupBackground;
import app.popup2.PopupShower;

public class VipInterceptPopup {

    public final Activity activity;
    public PopupWindow popupWindow;
    public TextView confirmButton;
    public TextView titleView;
    public ImageView backButton;

    public VipInterceptPopup(Activity activityIn) {
        this.activity = activityIn;
        this.initViews();
    }

    /**
     * Called from the constructor. It must run before show or setTitleHtml, because it creates
     * popupWindow and looks up titleView.
     */
    public final void initViews() {
        final View contentView = View.inflate(this.activity, R.layout.pop_vip_intercept, null);
        this.confirmButton = contentView.findViewById(R.id.tv_confirm);
        this.titleView = contentView.findViewById(R.id.tv_title);
        this.backButton = contentView.findViewById(R.id.iv_back);

        this.popupWindow = new PopupWindow(contentView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

        PopupBackground.setBackgroundColor(0, this.popupWindow);

        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setSoftInputMode(16);

        this.backButton.setOnClickListener(this::dismissAndFinish);
        this.confirmButton.setOnClickListener(this::dismissPopup);
    }

    /**
     * Leaving through the back icon also finishes the host activity, so the user cannot stay on
     * the screen behind the popup. The activity is null-checked first.
     */
    private void dismissAndFinish(View v) {
        this.popupWindow.dismiss();
        if (this.activity != null) this.activity.finish();
    }

    private void dismissPopup(View v) {
        this.popupWindow.dismiss();
    }

    /**
     * The title is null-checked before use. The text is parsed as HTML, so markup such as bold
     * tags is rendered instead of shown literally.
     */
    public void setTitleHtml(String htmlText) {
        if (this.titleView != null)
            this.titleView.setText(Html.fromHtml(htmlText));
    }

    public void show() {
        // Returns early when the window is missing or already showing, which avoids showing the
        // same window twice.
        if (this.popupWindow == null || this.popupWindow.isShowing()) return;
        // A destroyed activity cannot host a window, so nothing is shown once it is gone.
        if (this.activity.isDestroyed()) return;

        this.popupWindow.update();
        PopupShower.showAt(this.activity, this.popupWindow, Gravity.CENTER, 0, 0);
    }
}
