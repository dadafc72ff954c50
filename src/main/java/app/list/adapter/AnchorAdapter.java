package app.list.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import fq.d_2;
import g.q0_2;

import java.util.List;

import app.common.DensityUtil;
import app.model3.ProductDetail;

import b6.f_2;

import imageloader.ImageLoader;

public class AnchorAdapter extends f_2<ProductDetail, BaseViewHolder> {

    public boolean expanded = false;

    public Fragment fragment;

    /**
     * Leaves fragment null, so image loads receive a null fragment unless the field is assigned
     * afterwards.
     */
    public AnchorAdapter(int layoutResId, @q0_2 List<ProductDetail> data) {
        super(layoutResId, data);
    }

    @Override
    public void I(BaseViewHolder helper, ProductDetail item) {
        ImageView imageView = helper.getView(R.id.iv_anchorImg);
        View stateIcon = helper.getView(R.id.view_state);
        LinearLayout stateLayout = helper.getView(R.id.ll_state);
        // deleted = busy
        if (item.visible) {
            stateLayout.setVisibility(View.VISIBLE);
            if (item.deleted) {
                helper.setText(R.id.tv_onlineText, R().getString(R.string.busy));
                stateIcon.setBackgroundResource(R.drawable.shape_busy_state_icon_bg);
            } else {
                helper.setText(R.id.tv_onlineText, R().getString(R.string.online));
                stateIcon.setBackgroundResource(R.drawable.shape_online_state_icon_bg);
            }
        } else {
            stateLayout.setVisibility(View.GONE);
        }
        // Both branches apply the same four states, only in a different order, so the result does
        // not depend on title. The hi icon is gone when selected is true, msg is gone when it is
        // false, audio is always gone and video always shown.
        if ("3".equals(item.title)) {
            helper.setGone(R.id.iv_hi, item.selected);
            helper.setGone(R.id.iv_msg, !item.selected);
            helper.setGone(R.id.iv_audio, true); // rm audio
            helper.setGone(R.id.iv_video, false);
        } else {
            helper.setGone(R.id.iv_video, false);
            helper.setGone(R.id.iv_hi, item.selected);
            helper.setGone(R.id.iv_msg, !item.selected);
            helper.setGone(R.id.iv_audio, true); // rm audio
        }
        // The corner radius is 17dp converted to pixels through DensityUtil.
        ImageLoader.loadRoundedCorner(fragment, item.bannerUrl, imageView,
                R.drawable.milo_anchor_place_holder,
                R.drawable.milo_anchor_place_holder,
                DensityUtil.dp2px(R(), 17));
        // The flag is loaded from item.description, and the name text below comes from subtitle.
        ImageLoader.loadCountryFlag(fragment, item.description, helper.getView(R.id.iv_country));
        helper.setText(R.id.tv_name, item.subtitle);
    }

    @Override
    public void J(@d_2 BaseViewHolder helper, ProductDetail item, @d_2 List<?> payloads) {
        super.J(helper, item, payloads);

        // An empty payload list means a full rebind. Otherwise only the first payload is read, and
        // it must be a String or the cast throws.
        if (payloads.isEmpty()) {
            I(helper, item);
        } else {
            String payload = (String) payloads.get(0);
            // Any payload string other than "sayHi" falls through the switch and changes nothing.
            switch (payload) {
                case "sayHi":
                    if ("3".equals(item.title)) {
                        helper.setGone(R.id.iv_hi, item.selected);
                        helper.setGone(R.id.iv_msg, !item.selected);
                        helper.setGone(R.id.iv_audio, true);
                        helper.setGone(R.id.iv_video, false);
                    } else {
                        helper.setGone(R.id.iv_video, false);
                        helper.setGone(R.id.iv_hi, item.selected);
                        helper.setGone(R.id.iv_msg, !item.selected);
                        helper.setGone(R.id.iv_audio, true);
                    }

                    break;
            }
        }
    }

    public boolean getExpanded() {
        return expanded;
    }

    /**
     * notifyDataSetChanged rebinds every row, not only the rows that changed.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    /**
     * Uses the fixed item_rv_anchor_home_fg layout, and this is the constructor that sets
     * fragment.
     */
    public AnchorAdapter(Fragment fragment) {
        super(R.layout.item_rv_anchor_home_fg);
        this.fragment = fragment;
    }
}
