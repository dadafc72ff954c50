/*
 * Shows visitors from OrderDetail rows by loading each detailUrl into iv_visitorHeader. Rows whose
 * k0 value is above 2 load through loadAvatar and show the tv_VIP_Visible label. Rows with 0 to 2
 * load through loadImage and hide that label.
 */
package app.adapter7;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import java.util.List;

import app.image.ImageLoader;
import app.model3.OrderDetail;

import b6.f_2;

import fq.d_2;
import fq.e_2;

public class VisitorAdapter extends f_2<OrderDetail, BaseViewHolder> {

    public Activity activity;

    public VisitorAdapter(Activity activity) {
        super(R.layout.item_rv_no_vip_visitor);
        this.activity = activity;
    }

    /**
     * This constructor leaves activity null, and bind passes that activity to ImageLoader.
     */
    public VisitorAdapter(int layoutResId, @e_2 List<OrderDetail> data) {
        super(layoutResId, data);
    }

    @Override
    public void I(@d_2 BaseViewHolder helper, OrderDetail item) {
        // The threshold is strict: k0 values 0, 1 and 2 take the else branch, and 3 and above take
        // this one.
        if (k0(item) > 2) {
            ImageLoader.loadAvatar(activity, item.detailUrl, (ImageView) helper.getView(R.id.iv_visitorHeader),
                    R.drawable.avatar_place_holder_visitor, R.drawable.avatar_place_holder_visitor);
            helper.getView(R.id.tv_VIP_Visible).setVisibility(View.VISIBLE);
        } else {
            ImageLoader.loadImage(activity, item.detailUrl, (ImageView) helper.getView(R.id.iv_visitorHeader),
                    R.drawable.avatar_place_holder_visitor, R.drawable.avatar_place_holder_visitor);
            helper.getView(R.id.tv_VIP_Visible).setVisibility(View.GONE);
        }
    }
}
