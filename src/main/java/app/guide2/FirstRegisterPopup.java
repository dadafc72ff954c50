/*
 * Shows a full-screen popup with a title, a subtitle and a grid of avatars, three per row, for a
 * list of profiles. The constructor inflates the layout and builds the window, so setTexts and
 * setAvatars can be chained right after it and before show. Tapping the confirm button or the
 * content area closes the popup.
 */
package app.guide2;

import android.app.Activity;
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
import image.ImageLoader;
import app.model3.ProfileBean;
import app.popup2.PopupBackground;
import app.popup2.PopupShower;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FirstRegisterPopup {

    public final Activity activity;

    public PopupWindow popupWindow;

    public TextView confirmView;
    public TextView titleView;
    public TextView deputyView;
    public RecyclerView avatarList;
    public LinearLayout contentLayout;

    public AvatarAdapter adapter;

    public FirstRegisterPopup(Activity activity) {
        this.activity = activity;
        initView();
    }

    public final void initView() {
        View contentView = View.inflate(activity, R.layout.pop_first_register, null);

        confirmView = contentView.findViewById(R.id.tv_confirm);
        titleView = contentView.findViewById(R.id.tv_title);
        deputyView = contentView.findViewById(R.id.tv_deputy);
        avatarList = contentView.findViewById(R.id.rv_avatar);
        contentLayout = contentView.findViewById(R.id.ll_content);

        // The adapter is attached empty here and is filled later by setAvatars.
        avatarList.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = new AvatarAdapter();
        avatarList.setAdapter(adapter);

        // The window covers the whole screen. Being focusable and outside-touchable lets a touch
        // outside it or the back key dismiss it, and ADJUST_RESIZE resizes the content when the
        // soft keyboard opens.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        PopupBackground.setBackgroundColor(0, popupWindow);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        confirmView.setOnClickListener(this::onConfirmClick);
        contentLayout.setOnClickListener(this::onCloseClick);
    }

    private void onConfirmClick(View view) {
        popupWindow.dismiss();
    }

    private void onCloseClick(View view) {
        popupWindow.dismiss();
    }

    /**
     * Both strings are parsed as HTML, so tags such as bold are rendered instead of shown. Returns
     * this for chaining.
     */
    public FirstRegisterPopup setTexts(String title, String deputy) {
        if (titleView != null) {
            titleView.setText(Html.fromHtml(title));
        }

        if (deputyView != null) {
            deputyView.setText(Html.fromHtml(deputy));
        }

        return this;
    }

    /**
     * Replaces the whole grid with the given profiles. Returns this for chaining.
     */
    public FirstRegisterPopup setAvatars(List<ProfileBean> profiles) {
        adapter.setList(profiles);

        return this;
    }

    /**
     * Does nothing if the popup is already visible or the activity has been destroyed, so no
     * window is shown on a dead activity. Otherwise it centers the popup with no offset.
     */
    public void show() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            if (!activity.isDestroyed()) {
                popupWindow.update();
                PopupShower.showAt(activity, popupWindow, Gravity.CENTER, 0, 0);
            }
        }
    }

    public class AvatarAdapter extends BaseQuickAdapter<ProfileBean, BaseViewHolder> {

        public AvatarAdapter() {
            super(R.layout.item_first_guide);
        }

        @Override
        public void convert(@NotNull BaseViewHolder holder, ProfileBean bean) {
            // The recycled item view is bound each time, and the image for bean.lastName is loaded
            // with the visitor placeholder passed for both drawable arguments. Loading is skipped
            // once the activity is destroyed.
            ItemGuideBinding binding = ItemGuideBinding.bind(holder.itemView);
            if (activity != null && !activity.isDestroyed()) {
                ImageLoader.load(activity, bean.lastName, binding.ivAvatar, R.drawable.avatar_place_holder_visitor, R.drawable.avatar_place_holder_visitor);
            }
        }
    }
}
