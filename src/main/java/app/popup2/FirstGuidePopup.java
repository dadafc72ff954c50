/*
 * Shows a full-screen popup with an HTML title and subtitle above a three-column grid of profile
 * avatars. The constructor inflates and wires every view at once, so the chainable setters can be
 * called straight away and then show. Tapping the confirm button or the content area only
 * dismisses the popup. Nothing is reported back to the caller.
 */
package app.popup2;

import android.app.Activity;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.binding.ItemGuideBinding;
import app.image.ImageLoader;
import app.model3.ProfileBean;

public class FirstGuidePopup {

    public final Activity activity;
    public TextView confirmButton, titleView, deputyView;
    public PopupWindow popupWindow;
    public GuideAdapter guideAdapter;
    public RecyclerView guideList;
    public LinearLayout contentLayout;

    public FirstGuidePopup(Activity activity) {
        this.activity = activity;
        initViews();
    }

    public final void initViews() {
        View popupView = View.inflate(activity, R.layout.pop_first_register, null);
        confirmButton = popupView.findViewById(R.id.tv_confirm);
        titleView = popupView.findViewById(R.id.tv_title);
        deputyView = popupView.findViewById(R.id.tv_deputy);
        guideList = popupView.findViewById(R.id.rv_avatar);
        contentLayout = popupView.findViewById(R.id.ll_content);

        // With three columns, seven profiles fill two full rows and one cell of a third.
        guideList.setLayoutManager(new GridLayoutManager(activity, 3));
        guideAdapter = new GuideAdapter();
        guideList.setAdapter(guideAdapter);

        // -1 is MATCH_PARENT for both width and height, so the popup covers the whole window.
        popupWindow = new PopupWindow(popupView, -1, -1);
        // Color 0 is fully transparent ARGB, so only the inflated layout itself is visible.
        PopupBackground.setBackgroundColor(0, popupWindow);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 16 is SOFT_INPUT_ADJUST_RESIZE, so the popup resizes when the soft keyboard opens.
        popupWindow.setSoftInputMode(16);
        confirmButton.setOnClickListener(v -> onConfirmClick(v));
        contentLayout.setOnClickListener(v -> onContentClick(v));
    }

    private void onContentClick(View v) {
        popupWindow.dismiss();
    }

    private void onConfirmClick(View v) {
        popupWindow.dismiss();
    }

    public FirstGuidePopup setTitleAndDeputy(String title, String deputy) {
        if (titleView != null) {
            // Html.fromHtml parses markup, so the title and subtitle may carry tags such as <b>. A
            // view missing from the layout is skipped rather than set.
            titleView.setText(Html.fromHtml(title));
        }
        if (deputyView != null) {
            deputyView.setText(Html.fromHtml(deputy));
        }
        return this;
    }

    public FirstGuidePopup setData(List<ProfileBean> data) {
        // Replaces the whole grid contents with the given list.
        guideAdapter.setList(data);
        return this;
    }

    public void show() {
        // A second call while the popup is showing, or a call after the activity is destroyed,
        // does nothing.
        if (popupWindow != null && !popupWindow.isShowing() && !activity.isDestroyed()) {
            popupWindow.update();
            PopupShower.showAt(activity, popupWindow, Gravity.CENTER, 0, 0);
        }
    }

    public class GuideAdapter extends BaseQuickAdapter<ProfileBean, BaseViewHolder> {
        public GuideAdapter() {
            super(R.layout.item_first_guide);
        }

        @Override
        public void convert(@NotNull BaseViewHolder helper, ProfileBean item) {
            ItemGuideBinding itemViewBinding = ItemGuideBinding.bind(helper.itemView);
            // Once the activity is destroyed no image load is started, and the cell keeps whatever
            // it last showed.
            if (activity != null && !activity.isDestroyed()) {
                // item.lastName is what ImageLoader is given to load, and the same placeholder
                // drawable is passed for both trailing arguments.
                ImageLoader.loadImage(activity, item.lastName, itemViewBinding.avatarView, R.drawable.avatar_place_holder_visitor, R.drawable.avatar_place_holder_visitor);
            }
        }
    }


}
