/*
 * Binds each ProductDetail to a home-list card: an online/busy status row, a set of action icons,
 * a banner image, a flag and a name. A full bind goes through the two-argument convert. A partial
 * rebind sent with the "sayHi" payload goes through the payload overload and refreshes only the
 * action icons. Image loads are tied to the fragment passed to the one-argument constructor. The
 * list constructor leaves that fragment null until it is set directly.
 */
package app.country;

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

import app.model3.ProductDetail;

import image.ImageLoader;

import app.common.DensityUtil;

public class AnchorListAdapter extends BaseQuickAdapter<ProductDetail, BaseViewHolder> {

    /**
     * Lifecycle owner for every image load in convert; set by the one-argument constructor,
     * otherwise assigned from outside before binding.
     */
    public Fragment fragment;
    /**
     * Changing it through setShowState rebinds every row.
     */
    public boolean showState = false;

    public AnchorListAdapter(int layoutResId, @Nullable List<ProductDetail> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, ProductDetail anchorInfo) {
        // All looked-up views come from the row layout, so the layout passed to the list
        // constructor must contain these ids.
        ImageView anchorImg = baseViewHolder.getView(R.id.iv_anchorImg);
        View stateIcon = baseViewHolder.getView(R.id.view_state);
        LinearLayout llState = baseViewHolder.getView(R.id.ll_state);
        //设置状态信息
        if (anchorInfo.visible) {
            //显示
            llState.setVisibility(View.VISIBLE);
            // Inside a visible status row, deleted selects the busy text and icon; otherwise the
            // online text and icon are shown.
            if (anchorInfo.deleted) {
                //忙碌
                baseViewHolder.setText(R.id.tv_onlineText, getContext().getString(R.string.busy));
                stateIcon.setBackgroundResource(R.drawable.shape_busy_state_icon_bg);
            } else {
                baseViewHolder.setText(R.id.tv_onlineText, getContext().getString(R.string.online));
                stateIcon.setBackgroundResource(R.drawable.shape_online_state_icon_bg);
            }
        } else {
            llState.setVisibility(View.GONE);
        }

        // On both branches iv_hi is hidden and iv_msg shown once selected is true, iv_audio is
        // always hidden and iv_video always shown; for example selected=false shows iv_hi and
        // iv_video only.
        if ("3".equals(anchorInfo.title)) {
            baseViewHolder.setGone(R.id.iv_hi, anchorInfo.selected);
            baseViewHolder.setGone(R.id.iv_msg, !anchorInfo.selected);
            baseViewHolder.setGone(R.id.iv_audio, true);
            baseViewHolder.setGone(com.luck.picture.lib.R.id.iv_video, false);
        } else {
            baseViewHolder.setGone(com.luck.picture.lib.R.id.iv_video, false);
            baseViewHolder.setGone(R.id.iv_hi, anchorInfo.selected);
            baseViewHolder.setGone(R.id.iv_msg, !anchorInfo.selected);
            baseViewHolder.setGone(R.id.iv_audio, true);
        }
        // Banner is loaded with the same placeholder for loading and error, plus 17 dp converted
        // to pixels for the current screen density.
        ImageLoader.loadWithTransform(
                fragment,
                anchorInfo.bannerUrl, anchorImg,
                R.drawable.milo_anchor_place_holder,
                R.drawable.milo_anchor_place_holder,
                DensityUtil.dpToPx(getContext(), 17));
        // Flag image comes from the description field, not from a country code.
        ImageLoader.loadFlag(fragment, anchorInfo.description, baseViewHolder.getView(R.id.iv_country));
        baseViewHolder.setText(R.id.tv_name, anchorInfo.name);

    }

    public boolean getShowState() {
        return showState;
    }

    /**
     * Calls notifyDataSetChanged, so every visible row is bound again through convert.
     */
    public void setShowState(boolean showState) {
        this.showState = showState;
        notifyDataSetChanged();
    }

    /**
     * Preferred constructor: fixes the home row layout and stores the fragment used for image
     * loads.
     */
    public AnchorListAdapter(Fragment mFragment) {
        super(R.layout.item_rv_anchor_home_fg);
        this.fragment = mFragment;
    }

    /**
     * Payload-aware bind path used for partial updates such as notifyItemChanged(position,
     * "sayHi").
     */
    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, ProductDetail contactInfo, @NotNull List<?> payloads) {
        super.convert(baseViewHolder, contactInfo, payloads);
        // No payload means a normal full bind, so the whole card is rebuilt.
        if (payloads.isEmpty()) {
            convert(baseViewHolder, contactInfo);
        } else {
            // Only the first payload is read, and it must be a String or the cast throws; payload
            // values other than "sayHi" leave the row unchanged.
            String payload = (String) payloads.get(0);
            switch (payload) {
                // Repeats the icon rules from convert without reloading images, so the banner does
                // not flicker when only the selected state changes.
                case "sayHi":
                    if ("3".equals(contactInfo.title)) {
                        baseViewHolder.setGone(R.id.iv_hi, contactInfo.selected);
                        baseViewHolder.setGone(R.id.iv_msg, !contactInfo.selected);
                        baseViewHolder.setGone(R.id.iv_audio, true);
                        baseViewHolder.setGone(com.luck.picture.lib.R.id.iv_video, false);
                    } else {
                        baseViewHolder.setGone(com.luck.picture.lib.R.id.iv_video, false);
                        baseViewHolder.setGone(R.id.iv_hi, contactInfo.selected);
                        baseViewHolder.setGone(R.id.iv_msg, !contactInfo.selected);
                        baseViewHolder.setGone(R.id.iv_audio, true);
                    }

                    break;
            }
        }
    }
}
