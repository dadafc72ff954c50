/*
 * Lists visitors, loading each OrderDetail's detailUrl as an avatar. When the k0 value is above 2,
 * the avatar is blurred and a VIP notice is shown; otherwise the avatar is clear and the notice is
 * hidden.
 */
package app.visitor;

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

    /**
     * Set only by the Activity constructor; with the layout-and-list constructor it stays null.
     */
    public Activity activity;

    /**
     * Takes the layout id and initial list from the caller instead of using the fixed no-VIP
     * visitor layout.
     */
    public VisitorAdapter(int dialog_no_vip, @e_2 List<OrderDetail> data) {
        super(dialog_no_vip, data);
    }

    public VisitorAdapter(Activity visitorDialogActivity) {
        super(R.layout.item_rv_no_vip_visitor);
        activity = visitorDialogActivity;
    }

    @Override
    public void I(@d_2 BaseViewHolder helper, OrderDetail detailListBean) {
        int itemPosition = k0(detailListBean);
        // only the first three visitors are shown unblurred
        if (itemPosition > 2){
            ImageLoader.loadBlurredAvatar(activity,detailListBean.detailUrl, (ImageView) helper.getView(R.id.iv_visitorHeader),R.drawable.avatar_place_holder_visitor,R.drawable.avatar_place_holder_visitor);
            // Each branch sets the notice explicitly, so a reused row matches its own position.
            helper.getView(R.id.tv_VIP_Visible).setVisibility(View.VISIBLE);
        }else {
            ImageLoader.loadAvatar(activity,detailListBean.detailUrl, (ImageView) helper.getView(R.id.iv_visitorHeader),R.drawable.avatar_place_holder_visitor,R.drawable.avatar_place_holder_visitor);
            helper.getView(R.id.tv_VIP_Visible).setVisibility(View.GONE);
        }
    }
}
