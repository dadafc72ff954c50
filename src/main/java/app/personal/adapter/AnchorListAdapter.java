/*
 * Binds ProductDetail items into home-list cards. convert fills the status badge, the action
 * button visibilities, the rounded cover image, the country flag and the name. The payload
 * overload lets a partial refresh with "sayHi" update only the buttons. Images load through
 * ImageLoader against the fragment field, which only the Fragment constructor sets.
 * setShowOnlineOnly stores a flag and forces every row to rebind.
 */
package app.personal.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.model3.ProductDetail;

import app.image.ImageLoader;

import app.common.DensityUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class AnchorListAdapter extends BaseQuickAdapter<ProductDetail, BaseViewHolder> {
    public Fragment fragment;

    public boolean showOnlineOnly  = false;

    public boolean isShowOnlineOnly() {
        return this.showOnlineOnly;
    }

    /**
     * Takes the caller's layout and initial list; this constructor leaves fragment null.
     */
    public AnchorListAdapter(int res, @Nullable List<ProductDetail> list) {
        super(res, list);
    }


    /**
     * Uses the fixed home-card layout with no initial data, and keeps the fragment for image
     * loading in convert.
     */
    public AnchorListAdapter(Fragment fragment) {
        super(R.layout.item_rv_anchor_home_fg);
        this.fragment=fragment;
    }


    @Override
    public void convert(BaseViewHolder helper, ProductDetail bean) {
        ImageView head = helper.getView(R.id.iv_anchorImg);
        //在线状态
        View view = helper.getView(R.id.view_state);
        //在线状态文字
        LinearLayout ll_onlineLayout = helper.getView(R.id.ll_state);

        // visible decides whether the status row shows at all. When it shows, deleted picks the
        // busy text and background, otherwise the online ones. Each case sets both text and
        // background because a recycled row keeps the previous item's values.
        if (bean.visible) {
            ll_onlineLayout.setVisibility(View.VISIBLE);
            if (bean.deleted) {
                helper.setText(R.id.tv_onlineText,getContext().getString(R.string.busy));
                view.setBackgroundResource(R.drawable.shape_busy_state_icon_bg);
            } else {
                helper.setText(R.id.tv_onlineText, getContext().getString(R.string.online));
                view.setBackgroundResource(R.drawable.shape_online_state_icon_bg);
            }
        } else {
            ll_onlineLayout.setVisibility(View.GONE);
        }

        // setGone(id, true) hides a view and false shows it. A selected item hides iv_hi and shows
        // iv_msg, and an unselected one does the reverse. iv_audio ends up hidden and iv_video
        // shown.
        if ("3".equals(bean.title)) {
            helper.setGone(R.id.iv_hi, bean.selected);
            helper.setGone(R.id.iv_msg,   ! bean.selected);
            helper.setGone(R.id.iv_audio, true);
            helper.setGone(com.luck.picture.lib.R.id.iv_video, false);
        } else {
            helper.setGone(com.luck.picture.lib.R.id.iv_video,  false);
            helper.setGone(R.id.iv_hi, bean.selected);
            helper.setGone(R.id.iv_msg,  ! bean.selected);
            helper.setGone(R.id.iv_audio, true);
        }
        // The same placeholder drawable is passed for both drawable arguments, with a corner
        // radius of 17 obtained through DensityUtil.dp2px.
        ImageLoader.loadRoundImage(fragment, bean.bannerUrl, head,R.drawable.milo_anchor_place_holder, R.drawable.milo_anchor_place_holder, DensityUtil.dp2px(getContext(),17.0F));
        ImageLoader.loadCountryFlag(fragment,bean.description,(ImageView) helper.getView(R.id.iv_country));
        helper.setText(R.id.tv_name, bean.subtitle);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, ProductDetail bean, @NotNull List<?> payloads) {
        super.convert(holder, bean, payloads);
        // Empty payloads mean a full rebind, so every field is redrawn through convert(holder,
        // bean).
        if (payloads.isEmpty()) {
            convert(holder,bean);
        } else {
            // Only the first payload is read, and it must be a String or the cast throws
            // ClassCastException. If several payloads are queued for the row, the rest are
            // ignored.
            String payload = (String) payloads.get(0);
            switch (payload) {
                // "sayHi" repeats the button visibility rules from convert without reloading
                // images or text, for a notifyItemChanged call that carries this payload.
                case "sayHi":
                    if ("3".equals(bean.title)) {
                        holder.setGone(R.id.iv_hi, bean.selected);
                        holder.setGone(R.id.iv_msg, !bean.selected);
                        holder.setGone(R.id.iv_audio, true);
                        holder.setGone(com.luck.picture.lib.R.id.iv_video,  false);
                    } else {
                        holder.setGone(com.luck.picture.lib.R.id.iv_video, false);
                        holder.setGone(R.id.iv_hi, bean.selected);
                        holder.setGone(R.id.iv_msg, !bean.selected);
                        holder.setGone(R.id.iv_audio, true);
                    }
                    break;
                // Any other payload string leaves the row unchanged.
                default:
                    break;
            }
        }
    }

    /**
     * notifyDataSetChanged invalidates all items, so every bound row is redrawn after the flag is
     * stored.
     */
    public void setShowOnlineOnly(boolean showOnlineOnly) {
        this.showOnlineOnly = showOnlineOnly;
        notifyDataSetChanged();
    }
}
