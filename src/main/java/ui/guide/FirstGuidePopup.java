/*
 * Builds a full-screen popup from a layout, with an HTML-formatted title and subtitle above a
 * three-column grid of avatar images. The constructor inflates every view and builds the window.
 * Callers then chain setTitles and setAvatars before calling show. Tapping the confirm button or
 * the content area closes the popup. The inner adapter uses the outer activity both to load images
 * and to stop loading once that activity is destroyed.
 */
package ui.guide;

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

import app.binding.ItemGuideBinding;
import app.model3.ProfileBean;
import app.popup2.PopupBackground;
import app.popup2.PopupShower;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import fq.d_2;

import image.ImageLoader;

import java.util.List;

public class FirstGuidePopup {
    public final Activity activity;

    public TextView tvConfirm, tvTitle, tvDeputy;
    public RecyclerView rvAvatar;
    public LinearLayout llContent;
    public GuideAdapter avatarAdapter;
    public PopupWindow popupWindow;

    public FirstGuidePopup(Activity context) {
        this.activity = context;
        initViews();
    }

    /**
     * Runs once, from the constructor, so every view field and the window are set before any
     * setter or show is called.
     */
    public final void initViews() {
        View contentView = View.inflate(activity, R.layout.pop_first_register, null);
        tvConfirm = contentView.findViewById(R.id.tv_confirm);
        tvTitle = contentView.findViewById(R.id.tv_title);
        tvDeputy = contentView.findViewById(R.id.tv_deputy);
        rvAvatar = contentView.findViewById(R.id.rv_avatar);
        llContent = contentView.findViewById(R.id.ll_content);

        // Three avatars per row. Six profiles, for example, fill two rows.
        rvAvatar.setLayoutManager(new GridLayoutManager(activity, 3));
        avatarAdapter = new GuideAdapter();
        rvAvatar.setAdapter(avatarAdapter);

        // Covers the whole screen. The transparent background leaves only the inflated layout
        // visible.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        PopupBackground.setBackgroundColor(Color.TRANSPARENT, popupWindow);
        // With focus and outside touches enabled, the window takes key input and lets outside
        // touches dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Both listeners only dismiss the window, so confirming and tapping the content behave the
        // same.
        tvConfirm.setOnClickListener(this::onCancelClick);
        llContent.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        popupWindow.dismiss();
    }

    private void onCancelClick(View view) {
        popupWindow.dismiss();
    }

    /**
     * Both strings are parsed as HTML, so markup such as bold tags is rendered and not shown as
     * text.
     */
    public FirstGuidePopup setTitles(String title, String deputyTitle) {
        if (tvTitle != null) {
            tvTitle.setText(Html.fromHtml(title));
        }
        if (tvDeputy != null) {
            tvDeputy.setText(Html.fromHtml(deputyTitle));
        }
        return this;
    }

    /**
     * Passes the list to the grid adapter and returns this popup for chaining.
     */
    public FirstGuidePopup setAvatars(List<ProfileBean> avatars) {
        avatarAdapter.t1(avatars);
        return this;
    }

    public void show() {
        // Skips the call when the window is already showing, so it is not shown twice, or when the
        // activity is destroyed and has no window left to attach to.
        if (popupWindow == null || popupWindow.isShowing() || activity.isDestroyed()) {
            return;
        }
        popupWindow.update();
        PopupShower.showAt(activity, popupWindow, Gravity.CENTER, 0, 0);
    }

    /**
     * Non-static inner class, so convert can read the enclosing popup's activity.
     */
    public class GuideAdapter extends BaseQuickAdapter<ProfileBean, BaseViewHolder> {

        public GuideAdapter() {
            super(R.layout.item_first_guide);
        }

        @Override
        public void convert(@d_2 BaseViewHolder baseViewHolder, ProfileBean profileBean) {
            ItemGuideBinding itemBinding = ItemGuideBinding.bind(baseViewHolder.itemView);
            // Binds the item first, then skips image loading once the activity is destroyed.
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            // The bean's lastName value is passed as the image source, with the same placeholder
            // drawable in both drawable arguments.
            ImageLoader.loadImage(activity, profileBean.lastName, itemBinding.ivAvatar,
                    R.drawable.avatar_place_holder_visitor, R.drawable.avatar_place_holder_visitor);
        }
    }
}
