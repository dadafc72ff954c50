/*
 * Shows visitor avatars: the first three rows load clearly, and every later row is blurred with a
 * VIP-visible label shown.
 */
package app.vip.adapter2;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import app.image.ImageLoader;
import app.model3.OrderDetail;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class VisitorAdapter extends BaseQuickAdapter<OrderDetail, BaseViewHolder> {

    public Activity activity;

    public VisitorAdapter(int layoutResId, @Nullable List<OrderDetail> data) {
        super(layoutResId, data);
    }

    public VisitorAdapter(Activity activity) {
        super(R.layout.item_rv_no_vip_visitor);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, OrderDetail data) {
        // Positions 0, 1 and 2 stay clear; position 3 and up, such as the fourth visitor, get the
        // blurred image.
        if (getItemPosition(data) > 2) {
            ImageLoader.loadBlurred(activity, data.detailUrl, (ImageView) holder.getView(R.id.iv_visitorHeader),
                    R.drawable.avatar_place_holder_visitor, R.drawable.avatar_place_holder_visitor);
            // The label's visibility is set in both branches, so a reused row does not keep the
            // wrong state.
            holder.getView(R.id.tv_VIP_Visible).setVisibility(View.VISIBLE);
        } else {
            ImageLoader.load(activity, data.detailUrl, (ImageView) holder.getView(R.id.iv_visitorHeader),
                    R.drawable.avatar_place_holder_visitor, R.drawable.avatar_place_holder_visitor);
            holder.getView(R.id.tv_VIP_Visible).setVisibility(View.GONE);
        }
    }

}
