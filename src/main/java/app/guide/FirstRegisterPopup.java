/*
 * Shows a full-screen popup with a transparent background over an Activity, holding a title, a
 * second line of text and a three-column grid of avatars. The constructor inflates the layout and
 * wires everything at once, so callers chain setTexts and setAvatars on the new object and then
 * call show(). Tapping either the confirm button or the content layout dismisses the window.
 * GuideAdapter loads one image per ProfileBean into each grid cell.
 */
package app.guide;

import android.app.Activity;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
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

    public final Activity activity;
    public PopupWindow popupWindow;
    public TextView confirmView;
    public TextView titleView;
    public TextView deputyView;
    public RecyclerView avatarList;
    public LinearLayout contentLayout;
    public GuideAdapter adapter;

    /**
     * initView runs here, so every view field and the adapter are set before any setter can be
     * called.
     */
    public FirstRegisterPopup(Activity activity) {
        this.activity = activity;
        initView();
    }

    public final void initView() {
        View rootView = View.inflate(activity, R.layout.pop_first_register, null);
        confirmView = rootView.findViewById(R.id.tv_confirm);
        titleView = rootView.findViewById(R.id.tv_title);
        deputyView = rootView.findViewById(R.id.tv_deputy);
        avatarList = rootView.findViewById(R.id.rv_avatar);
        contentLayout = rootView.findViewById(R.id.ll_content);

        avatarList.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = new GuideAdapter();
        avatarList.setAdapter(adapter);

        // MATCH_PARENT in both directions makes the popup cover the whole screen; its background
        // is then made transparent.
        popupWindow = new PopupWindow(rootView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // 设置背景颜色
        PopupBackground.setBackgroundColor(android.graphics.Color.TRANSPARENT, popupWindow);
        // 设置点击窗口外边窗口消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        confirmView.setOnClickListener(this::onConfirmClick);
        contentLayout.setOnClickListener(this::onContentClick);

    }

    private void onConfirmClick(View v) {
        popupWindow.dismiss();
    }

    private void onContentClick(View v) {
        popupWindow.dismiss();
    }

    /**
     * Both strings are parsed as HTML, so tags in them render as styling; the method returns this
     * so the calls can chain ahead of show().
     */
    public FirstRegisterPopup setTexts(String title, String deputy) {
        if (null != titleView) {
            titleView.setText(Html.fromHtml(title));
        }
        if (null != deputyView) {
            deputyView.setText(Html.fromHtml(deputy));
        }
        return this;
    }

    /**
     * The list goes straight to the adapter's t1, and like setTexts this returns this for
     * chaining.
     */
    public FirstRegisterPopup setAvatars(List<ProfileBean> list) {
        adapter.t1(list);
        return this;
    }

    public void show() {
        // Does nothing when the window is already showing or the Activity is destroyed; otherwise
        // it refreshes the window and centers it with zero offset through PopupShower.
        if (null != popupWindow && !popupWindow.isShowing() && !activity.isDestroyed()) {
            popupWindow.update();
            PopupShower.showAt(activity, popupWindow, Gravity.CENTER, 0, 0);
        }
    }

    public class GuideAdapter extends f_2<ProfileBean, BaseViewHolder> {

        public GuideAdapter() {
            super(R.layout.item_first_guide);
        }

        @Override
        public void I(@d_2 BaseViewHolder baseViewHolder, ProfileBean item) {
            ItemGuideBinding viewbinding = ItemGuideBinding.bind(baseViewHolder.itemView);
            if (null != activity && !activity.isDestroyed()) {
                ImageLoader.load(activity, item.lastName, viewbinding.avatarView, R.drawable.avatar_place_holder_visitor, R.drawable.avatar_place_holder_visitor);
            }
        }

    }
}
