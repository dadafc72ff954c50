/*
 * Loads each visitor's detailUrl into an avatar cell and toggles a VIP label, choosing both by the
 * position from getItemPosition. Only the Activity constructor sets activity; the layout-and-list
 * constructor leaves it null, and convert passes it to ImageLoader either way.
 */
package ui.adapter;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import nullness.NonNull;
import nullness.Nullable;

import java.util.List;

import app.model3.OrderDetail;

import image.ImageLoader;

import quickadapter.BaseQuickAdapter;

public class VisitorVipAdapter extends BaseQuickAdapter<OrderDetail, BaseViewHolder> {
    public Activity activity;

    public VisitorVipAdapter(int rv_no_vip_visitor, @Nullable List<OrderDetail> orders) {
        super(rv_no_vip_visitor, orders);
    }

    public VisitorVipAdapter(Activity activity) {
        super(R.layout.item_rv_no_vip_visitor);
        this.activity = activity;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, OrderDetail orderDetail) {
        // visitors after the first three are only visible to VIP users
        if (getItemPosition(orderDetail) > 2) {
            ImageLoader.loadBlurredForActivity(activity, orderDetail.detailUrl, helper.getView(R.id.iv_visitorHeader), R.drawable.avatar_place_holder_visitor, R.drawable.avatar_place_holder_visitor);
            helper.getView(R.id.tv_VIP_Visible).setVisibility(View.VISIBLE);
        } else {
            ImageLoader.loadForActivity(activity, orderDetail.detailUrl, helper.getView(R.id.iv_visitorHeader), R.drawable.avatar_place_holder_visitor, R.drawable.avatar_place_holder_visitor);
            helper.getView(R.id.tv_VIP_Visible).setVisibility(View.GONE);
        }
    }
}
