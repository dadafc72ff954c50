/*
 * Builds a full-screen popup from the pop_first_register layout, with a title, a secondary text
 * and a three-column grid of avatars, and shows it centred over the given activity. The
 * constructor inflates and wires every view, so callers chain setTitles and setAvatarData on the
 * new object and finish with show. Tapping the confirm text or the content layout dismisses the
 * popup; neither tap passes any result back to the caller.
 */
package ui.firstguide;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b6.f_2;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.ItemGuideBinding;
import app.image.ImageLoader;
import app.model3.ProfileBean;
import app.popup2.PopupBackground;
import app.popup2.PopupShower;

import fq.d_2;

import java.util.List;

public class FirstRegisterPopup {
    public TextView confirmText;

    public TextView titleText;

    public TextView deputyText;

    public LinearLayout contentLayout;

    public PopupWindow popupWindow;

    public RecyclerView avatarList;

    public final Activity activity;


    public AvatarAdapter avatarAdapter;


    /**
     * Every view is bound before the constructor returns, because initView runs here, so the
     * setters and show can be called straight away.
     */
    public FirstRegisterPopup(Activity activity) {
        this.activity = activity;
        initView();
    }

    public final void initView() {
        View realView = View.inflate(activity, R.layout.pop_first_register, null);
        confirmText = realView.findViewById(R.id.tv_confirm);
        titleText = realView.findViewById(R.id.tv_title);
        deputyText = realView.findViewById(R.id.tv_deputy);
        avatarList = realView.findViewById(R.id.rv_avatar);
        contentLayout = realView.findViewById(R.id.ll_content);

        avatarList.setLayoutManager(new GridLayoutManager(activity, 3));
        avatarAdapter = new AvatarAdapter();
        avatarList.setAdapter(avatarAdapter);

        // Popup.
        popupWindow = new PopupWindow(realView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        PopupBackground.setBackgroundColor(Color.TRANSPARENT, popupWindow);
        // The popup is made both focusable and outside-touchable, and ADJUST_RESIZE makes the soft
        // keyboard resize the window rather than pan it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Callback.
        confirmText.setOnClickListener(v -> onConfirmClicked(v));
        // Both handlers only dismiss the popup; neither handler reads the view that was clicked.
        contentLayout.setOnClickListener(v -> onContentClicked(v));
    }

    private void onConfirmClicked(View v) {
        popupWindow.dismiss();
    }

    private void onContentClicked(View v) {
        popupWindow.dismiss();
    }

    /**
     * Both strings are parsed as HTML, so markup in them is rendered rather than shown as text.
     * The null checks only matter if the layout lacks these ids. Returns this for chaining.
     */
    public FirstRegisterPopup setTitles(String title, String deputy) {
        if (titleText != null) {
            titleText.setText(Html.fromHtml(title));
        }
        if (deputyText != null) {
            deputyText.setText(Html.fromHtml(deputy));
        }
        return this;
    }

    /**
     * Passes the list unchanged to the adapter's t1 and returns this. The adapter always exists
     * here, since the constructor creates it.
     */
    public FirstRegisterPopup setAvatarData(List<ProfileBean> avatarData) {
        avatarAdapter.t1(avatarData);
        return this;
    }

    public void show() {
        // A second call while the popup is visible, or any call after the activity is destroyed,
        // does nothing, so one popup is never shown twice.
        if (popupWindow == null || popupWindow.isShowing() || activity.isDestroyed()) {
            return;
        }
        popupWindow.update();
        PopupShower.showAt(activity, popupWindow, Gravity.CENTER, 0, 0);
    }

    public class AvatarAdapter extends f_2<ProfileBean, BaseViewHolder> {
        public AvatarAdapter() {
            super(R.layout.item_first_guide);
        }

        @Override
        public void I(@d_2 BaseViewHolder helper, ProfileBean item) {
            ItemGuideBinding itemBinding = ItemGuideBinding.bind(helper.itemView);
            // Once the activity is destroyed no image load starts, and the cell keeps whatever it
            // showed before.
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            // The visitor placeholder drawable is passed for both drawable arguments.
            ImageLoader.loadImage(activity, item.avatar, itemBinding.avatar, R.drawable.avatar_place_holder_visitor, R.drawable.avatar_place_holder_visitor);
        }
    }
}
