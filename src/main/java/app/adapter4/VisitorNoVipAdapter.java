/*
 * Binds non-VIP visitor rows, loading each avatar one of two ways depending on the row's position
 * and showing or hiding a VIP label to match. Rows at positions 0 to 2 use the alternate loader
 * and hide the label. From position 3 on, for example the fourth row, rows use the other loader
 * and show the label.
 */
package app.adapter4;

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

public class VisitorNoVipAdapter extends BaseQuickAdapter<OrderDetail, BaseViewHolder> {

    /**
     * Context for the image loads. Only the single-argument constructor sets it; the list
     * constructor leaves it null.
     */
    public Activity activity;

    public VisitorNoVipAdapter(int layoutResId, @Nullable List<OrderDetail> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, OrderDetail item) {
        // The position comes from looking the item up in the adapter's data, not from the holder.
        int position = getItemPosition(item);
        if (position > 2){
            ImageLoader.loadAvatar(activity, item.detailUrl, (ImageView) helper.getView(R.id.iv_visitorHeader), R.drawable.avatar_place_holder_visitor, R.drawable.avatar_place_holder_visitor);
            helper.getView(R.id.tv_VIP_Visible).setVisibility(View.VISIBLE);
        } else {
            ImageLoader.loadAvatarAlt(activity, item.detailUrl, (ImageView) helper.getView(R.id.iv_visitorHeader), R.drawable.avatar_place_holder_visitor, R.drawable.avatar_place_holder_visitor);
            helper.getView(R.id.tv_VIP_Visible).setVisibility(View.GONE);
        }

    }

    public VisitorNoVipAdapter(Activity activity) {
        super(R.layout.item_rv_no_vip_visitor);
        this.activity = activity;
    }
}
