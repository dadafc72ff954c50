/*
 * Shows a full-screen popup with an HTML-formatted title and subtitle above a three-column grid of
 * avatars. The constructor inflates the layout and builds the window at once, so setTexts and
 * setAvatarList can be chained on a new instance before show is called. Tapping the confirm text
 * or the content area dismisses the window. The inner GuideAdapter reads the outer activity to
 * load each avatar image.
 */
package app.guide.popup;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.ItemGuideBinding;
import app.model3.ProfileBean;
import app.popup2.PopupBackground;
import app.popup2.PopupShower;

import java.util.List;

import image.ImageLoader;

public class FirstRegisterPopup {

    /**
     * Used for inflation, the grid layout manager, showing the window and image loading; show and
     * the adapter check that it is not destroyed first.
     */
    public final Activity activity;
    public PopupWindow popupWindow;
    public TextView tvConfirm;
    public TextView tvTitle;
    public TextView tvDeputy;
    public RecyclerView avatarList;
    public GuideAdapter adapter;
    public LinearLayout contentLayout;

    public FirstRegisterPopup(Activity activity) {
        this.activity = activity;
        initViews();
    }


    private void onConfirmClick(View view) {
        popupWindow.dismiss();
    }

    private void onContentClick(View view) {
        popupWindow.dismiss();
    }

    /**
     * Runs once from the constructor and assigns every view field and the adapter, so the other
     * methods rely on it having run.
     */
    public final void initViews() {
        View v = View.inflate(activity, R.layout.pop_first_register, null);
        tvConfirm = v.findViewById(R.id.tv_confirm);
        tvTitle = v.findViewById(R.id.tv_title);
        tvDeputy = v.findViewById(R.id.tv_deputy);
        avatarList = v.findViewById(R.id.rv_avatar);
        contentLayout = v.findViewById(R.id.ll_content);
        avatarList.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = new GuideAdapter();
        avatarList.setAdapter(adapter);
        popupWindow = new PopupWindow(v, -1, -1);
        PopupBackground.setBackgroundColor(0, popupWindow);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(16);
        tvConfirm.setOnClickListener(v1 -> onConfirmClick(v1));
        contentLayout.setOnClickListener(v12 -> onContentClick(v12));
    }


    /**
     * Both strings go through Html.fromHtml, so markup such as bold tags is rendered rather than
     * shown literally; returns this so calls can be chained.
     */
    public FirstRegisterPopup setTexts(String title, String deputy) {
        if (tvTitle != null) {
            tvTitle.setText(Html.fromHtml(title));
        }
        if (tvDeputy != null) {
            tvDeputy.setText(Html.fromHtml(deputy));
        }
        return this;
    }

    public FirstRegisterPopup setAvatarList(List<ProfileBean> data) {
        adapter.t1(data);
        return this;
    }

    /**
     * Does nothing while the window is already visible or after the activity is destroyed, so
     * repeated calls never show it twice.
     */
    public void show() {
        if (popupWindow != null && !popupWindow.isShowing() && !activity.isDestroyed()) {
            popupWindow.update();
            PopupShower.showAt(activity, popupWindow, 17, 0, 0);
        }
    }

    public class GuideAdapter extends b6.f_2<ProfileBean, BaseViewHolder> {

        public GuideAdapter() {
            super(R.layout.item_first_guide);
        }

        /**
         * Binds each grid cell by passing the profile's lastName as the image source, with the
         * same placeholder drawable for both of the last two arguments; loading is skipped once
         * the activity is destroyed.
         */
        @Override
        public void I(@fq.d_2 BaseViewHolder holder, ProfileBean item) {
            ItemGuideBinding binding = ItemGuideBinding.bind(holder.itemView);
            if (activity != null && !activity.isDestroyed()) {
                ImageLoader.loadImage(activity, item.lastName, binding.ivAvatar, R.drawable.avatar_place_holder_visitor, R.drawable.avatar_place_holder_visitor);
            }

        }
    }
}
