/*
 * Lists visitor OrderDetail rows, loading each avatar from detailUrl. The first three rows show
 * the plain image. Every later row shows a blurred image with the VIP-visible label.
 */
package app.vip.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import app.model3.OrderDetail;
import image.ImageLoader;

public class VisitorAdapter extends BaseQuickAdapter<OrderDetail, BaseViewHolder> {


    /**
     * Set by the one-argument constructor. The two-argument constructor leaves it null, and
     * convert then takes it from the row's context.
     */
    public Activity activity;

    public VisitorAdapter(Activity activity) {
        super(R.layout.item_rv_no_vip_visitor);
        this.activity=activity;
    }

    /**
     * Lets the caller choose the row layout and initial data. That layout still needs
     * iv_visitorHeader and tv_VIP_Visible, because convert looks both up.
     */
    public VisitorAdapter(int layoutResId, @Nullable List<OrderDetail> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, OrderDetail item) {
        // The row's context is taken only when it is an Activity, and once set it is kept for
        // later rows. Otherwise activity stays null when passed to ImageLoader.
        if (activity == null && helper.itemView.getContext() instanceof Activity) {
            activity = (Activity) helper.itemView.getContext();
        }
        // Example: position 3, the fourth row, takes the blurred branch, while position 2 takes
        // the plain one. Both branches set the label's visibility, so recycled rows are reset.
        int position = getItemPosition(item);
        //前三个正常显示，之后的头像模糊显示并提示 VIP 可见
        if (position > 2) {
            ImageLoader.loadBlurred(activity, item.detailUrl, (ImageView) helper.getView(R.id.iv_visitorHeader),
                    R.drawable.avatar_place_holder_visitor, R.drawable.avatar_place_holder_visitor);
            helper.getView(R.id.tv_VIP_Visible).setVisibility(View.VISIBLE);
        } else {
            ImageLoader.load(activity, item.detailUrl, (ImageView) helper.getView(R.id.iv_visitorHeader),
                    R.drawable.avatar_place_holder_visitor, R.drawable.avatar_place_holder_visitor);
            helper.getView(R.id.tv_VIP_Visible).setVisibility(View.GONE);
        }
    }
}
