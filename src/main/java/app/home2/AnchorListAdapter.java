/*
 * Binds ProductDetail rows into a home grid cell: status badge, action icons, rounded banner,
 * country flag and subtitle name. Full binds go through convert(helper, item). The payload
 * overload falls back to that when no payload is given. For a "sayHi" payload it redraws only the
 * action icons, so no image is loaded again.
 */
package app.home2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import app.common.DensityUtil;
import image.ImageLoader;
import app.model3.ProductDetail;

public class AnchorListAdapter extends BaseQuickAdapter<ProductDetail, BaseViewHolder> {

    /**
     * 是否是高亮状态
     */
    public boolean isHighlighted = false;
    /**
     * Set only by the one-argument constructor; with the list-taking constructor it stays null and
     * convert passes it to ImageLoader as is.
     */
    public Fragment fragment;

    public AnchorListAdapter(Fragment fragment) {
        super(R.layout.item_rv_anchor_home_fg);
        this.fragment = fragment;
    }

    public AnchorListAdapter(int layoutResId, @Nullable List<ProductDetail> data) {
        super(layoutResId, data);
    }



    @Override
    public void convert(BaseViewHolder helper, ProductDetail item) {
        ImageView iv_anchorImg = helper.getView(R.id.iv_anchorImg);
        View view_state = helper.getView(R.id.view_state);
        LinearLayout ll_state = helper.getView(R.id.ll_state);
        // The badge row shows only when visible is true; deleted then picks the busy text and dot,
        // otherwise the online ones.
        if (item.visible) {
            ll_state.setVisibility(View.VISIBLE);
            if(item.deleted){
                helper.setText(R.id.tv_onlineText, getContext().getString(R.string.busy));
                view_state.setBackgroundResource(R.drawable.shape_busy_state_icon_bg);
            }else{
                helper.setText(R.id.tv_onlineText, getContext().getString(R.string.online));
                view_state.setBackgroundResource(R.drawable.shape_online_state_icon_bg);
            }
        } else {
            ll_state.setVisibility(View.GONE);
        }
        // Whatever title holds, iv_hi is hidden and iv_msg shown when selected is true (the
        // reverse when false), iv_audio is hidden and iv_video shown.
        if("3".equals(item.title)){
            helper.setGone(R.id.iv_hi,item.selected);
            helper.setGone(R.id.iv_msg,!item.selected);
            helper.setGone(R.id.iv_audio,true);
            helper.setGone(com.luck.picture.lib.R.id.iv_video,false);
        }else{
            helper.setGone(com.luck.picture.lib.R.id.iv_video,false);
            helper.setGone(R.id.iv_hi,item.selected);
            helper.setGone(R.id.iv_msg,!item.selected);
            helper.setGone(R.id.iv_audio,true);
        }
        // Banner corners use 17dp converted to pixels for the screen density, and the same
        // placeholder drawable is given for loading and for error.
        ImageLoader.loadRoundImage(fragment, item.bannerUrl, iv_anchorImg, R.drawable.milo_anchor_place_holder, R.drawable.milo_anchor_place_holder, DensityUtil.dp2px(getContext(), 17));
        ImageLoader.loadCountryFlag(fragment, item.description, helper.getView(R.id.iv_country));
        helper.setText(R.id.tv_name, item.subtitle);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ProductDetail item, @NotNull List<?> payloads) {
        super.convert(helper, item, payloads);
        // Empty payloads mean a full rebind; otherwise only the first payload is read, and it must
        // be a String or the cast throws ClassCastException.
        if (payloads.isEmpty()) {
            convert(helper, item);
        } else {
            String payload = (String) payloads.get(0);
            switch (payload) {
                // Applies the same icon rules as convert, so a change to selected redraws without
                // reloading the banner or flag; for example, selected true hides iv_hi and shows
                // iv_msg.
                case "sayHi":
                    if("3".equals(item.title)){
                        helper.setGone(R.id.iv_hi,item.selected);
                        helper.setGone(R.id.iv_msg,!item.selected);
                        helper.setGone(R.id.iv_audio,true);
                        helper.setGone(com.luck.picture.lib.R.id.iv_video,false);
                    }else{
                        helper.setGone(com.luck.picture.lib.R.id.iv_video,false);
                        helper.setGone(R.id.iv_hi,item.selected);
                        helper.setGone(R.id.iv_msg,!item.selected);
                        helper.setGone(R.id.iv_audio,true);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    public boolean isHighlighted() {
        return isHighlighted;
    }

    /**
     * Stores the flag and rebinds every row through notifyDataSetChanged.
     */
    public void setHighlighted(boolean highlighted) {
        isHighlighted = highlighted;
        notifyDataSetChanged();
    }
}
