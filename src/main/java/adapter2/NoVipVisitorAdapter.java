/*
 * Binds an OrderDetail to a visitor row whose avatar is shown plainly or locked depending on the
 * item's k0 value, with a VIP label shown only on the locked rows.
 */
package adapter2;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import java.util.List;

import app.model3.OrderDetail;

import image.ImageLoader;

public class NoVipVisitorAdapter extends b6.f_2<OrderDetail, BaseViewHolder> {

    /**
     * Not final: the list constructor leaves it null, and bind fills it in later.
     */
    public Activity activity;

    public NoVipVisitorAdapter(Activity activity) {
        super(R.layout.item_rv_no_vip_visitor);
        this.activity = activity;
    }

    /**
     * Takes a caller-chosen layout and initial list but no Activity.
     */
    public NoVipVisitorAdapter(int itemVipToBeNoVipVisitorLayout, @fq.e_2 List<OrderDetail> data) {
        super(itemVipToBeNoVipVisitorLayout, data);
    }

    @Override
    public void I(@fq.d_2 BaseViewHolder helper, OrderDetail item) {
        // Falls back to the row's own context when no Activity was given, so the image loads still
        // receive an Activity if the view belongs to one.
        if (activity == null && helper.itemView.getContext() instanceof Activity) {
            activity = (Activity) helper.itemView.getContext();
        }
        int position=k0(item);
        // items after the first three are only shown in full to VIP users
        if (position>2){
            ImageLoader.loadLockedImage(activity, item.detailUrl, (ImageView) helper.getView(R.id.iv_visitorHeader), R.drawable.avatar_place_holder_visitor, R.drawable.avatar_place_holder_visitor);
            helper.getView(R.id.tv_VIP_Visible).setVisibility(View.VISIBLE);
        }else {
            ImageLoader.loadImage(activity, item.detailUrl, (ImageView) helper.getView(R.id.iv_visitorHeader), R.drawable.avatar_place_holder_visitor, R.drawable.avatar_place_holder_visitor);
            helper.getView(R.id.tv_VIP_Visible).setVisibility(View.GONE);
        }

    }

}
