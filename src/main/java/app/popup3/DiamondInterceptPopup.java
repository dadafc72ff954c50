/*
 * Shows a full-screen blocking popup inflated from pop_diamond_intercept. The constructor builds a
 * focusable, outside-touchable PopupWindow. setTitleHtml renders HTML into the title, and show
 * displays the popup on the activity. The back icon dismisses the popup and finishes the host
 * activity; the confirm button only dismisses it.
 */
package app.popup3;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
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
    public TextView titleView;
    public ImageView backButton;

    public DiamondInterceptPopup(Activity activity) {
        this.activity = activity;
        this.initViews();
    }

    /**
     * Runs once from the constructor and assigns every view field and the window. show and
     * setTitleHtml depend on these fields.
     */
    public final void initViews() {
        View contentView = View.inflate(this.activity, R.layout.pop_diamond_intercept, null);
        this.confirmButton = contentView.findViewById(R.id.tv_confirm);
        this.titleView = contentView.findViewById(R.id.tv_title);
        this.backButton = contentView.findViewById(R.id.iv_back);

        this.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        PopupBackground.setBackgroundColor(0, this.popupWindow);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setSoftInputMode(16);

        this.backButton.setOnClickListener(v -> {
            this.popupWindow.dismiss();
            // Finishing the activity means backing out of the popup also leaves the screen behind
            // it. The activity is null-checked before finish is called.
            if (this.activity != null) this.activity.finish();
        });
        this.confirmButton.setOnClickListener(v -> this.popupWindow.dismiss());
    }

    public void setTitleHtml(String title) {
        if (this.titleView != null)
            this.titleView.setText(Html.fromHtml(title));
    }

    public void show() {
        // Skips showing when the window is already visible, so repeated calls do not show it
        // twice. It also skips when the activity is destroyed, since a destroyed activity can no
        // longer host a window.
        if (this.popupWindow != null && !this.popupWindow.isShowing()) {
            if (!this.activity.isDestroyed()) {
                this.popupWindow.update();
                PopupShower.showAt(this.activity, this.popupWindow, 17, 0, 0);
            }
        }
    }
}
