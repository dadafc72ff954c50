/*
 * Lists visitors for a non-VIP user. The first three rows show the visitor's avatar clearly, and
 * every later row shows it blurred with the VIP-only label visible.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import java.util.List;

import app.model3.OrderDetail;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import image.ImageLoader;

public class NoVipVisitorAdapter extends BaseQuickAdapter<OrderDetail, BaseViewHolder> {
    /**
     * Sets no Activity. convert hands the activity field to ImageLoader, so the field stays null
     * for image loading unless it is assigned.
     */
    public NoVipVisitorAdapter(int layoutResId, @Nullable List<OrderDetail> data) {
        super(layoutResId, data);
    }
    public Activity activity;

    public NoVipVisitorAdapter(Activity activity) {
        super(R.layout.item_rv_no_vip_visitor);
        this.activity=activity;
    }
    @Override
    public void convert(@NotNull BaseViewHolder holder, OrderDetail item) {
        // Positions 0, 1 and 2 are shown clearly, and position 3 onward is blurred. Both branches
        // set the label's visibility because rows are recycled.
        if (getItemPosition(item)>2){
            ImageLoader.displayBlurred(activity,item.detailUrl,((ImageView)holder.getView(R.id.iv_visitorHeader)),R.drawable.avatar_place_holder_visitor,R.drawable.avatar_place_holder_visitor);
            holder.getView(R.id.tv_VIP_Visible).setVisibility(View.VISIBLE);
        }else {
            ImageLoader.display(activity,item.detailUrl,((ImageView)holder.getView(R.id.iv_visitorHeader)),R.drawable.avatar_place_holder_visitor,R.drawable.avatar_place_holder_visitor);
            holder.getView(R.id.tv_VIP_Visible).setVisibility(View.GONE);

        }
    }
}
