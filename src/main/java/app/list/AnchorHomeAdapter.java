/*
 * Binds ProductDetail cards showing a rounded cover image, name, country flag, an online or busy
 * badge and a set of action icons whose visibility depends on selected. convert does the full
 * bind. convertPayloads lets callers refresh only the icons by notifying with the "sayHi" payload,
 * which skips reloading the images. Images load against the fragment field, which only the
 * Fragment constructor sets.
 */
package app.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import annotation.Nullable;

import java.util.List;

import app.model3.ProductDetail;

import nullness.NotNull;

import quickadapter.BaseQuickAdapter;

import loader.ImageLoader;

import app.common.DensityUtil;

public class AnchorHomeAdapter extends BaseQuickAdapter<ProductDetail, BaseViewHolder> {

    /**
     * Changed through setShowOnlineState, which rebinds every row.
     */
    public boolean showOnlineState = false;

    public Fragment fragment;

    public AnchorHomeAdapter(int layoutResId, @Nullable List<ProductDetail> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ProductDetail item) {
        ImageView imageView = helper.getView(R.id.iv_anchorImg);

        View viewState = helper.getView(R.id.view_state);
        LinearLayout llState = helper.getView(R.id.ll_state);
        // visible shows the badge, and deleted then chooses the busy text and background;
        // otherwise the online ones are used.
        if (item.visible) {
            llState.setVisibility(View.VISIBLE);
            if (item.deleted) {
                helper.setText(R.id.tv_onlineText, getContext().getString(R.string.busy));
                viewState.setBackgroundResource(R.drawable.shape_busy_state_icon_bg);
            } else {
                helper.setText(R.id.tv_onlineText, getContext().getString(R.string.online));
                viewState.setBackgroundResource(R.drawable.shape_online_state_icon_bg);
            }
        } else {
            llState.setVisibility(View.GONE);
        }

        // For either title, iv_hi is hidden and iv_msg shown when selected is true, and the
        // reverse when it is false; iv_audio is always hidden and iv_video always shown.
        // setGone(id, true) hides a view.
        if ("3".equals(item.title)) {
            helper.setGone(R.id.iv_hi, item.selected);
            helper.setGone(R.id.iv_msg, !item.selected);
            helper.setGone(R.id.iv_audio, true);
            helper.setGone(com.luck.picture.lib.R.id.iv_video, false);
        } else {
            helper.setGone(com.luck.picture.lib.R.id.iv_video, false);
            helper.setGone(R.id.iv_hi, item.selected);
            helper.setGone(R.id.iv_msg, !item.selected);
            helper.setGone(R.id.iv_audio, true);
        }

        // The 17 dp corner radius is converted to pixels for the current screen density before
        // loading.
        ImageLoader.loadCornerImage(fragment, item.bannerUrl, imageView, R.drawable.milo_anchor_place_holder
                , R.drawable.milo_anchor_place_holder, DensityUtil.dpToPx(getContext(), 17f));
        ImageLoader.loadCountryFlag(fragment, item.description, (ImageView) helper.getView(R.id.iv_country));
        helper.setText(R.id.tv_name, item.name);
    }

    @Override
    public void convertPayloads(@NotNull BaseViewHolder helper, ProductDetail item, @NotNull List<?> payloads) {
        super.convertPayloads(helper, item, payloads);
        // An empty payload list means a full rebind was requested, so the whole convert runs.
        if (payloads.isEmpty()) {
            convert(helper, item);
        } else {
            // only the first payload is handled
            switch ((String) payloads.get(0)) {
                // "sayHi" reapplies only the icon visibility rules from convert, and any other
                // string leaves the row unchanged. Only the first payload is read, and it must be
                // a String or the cast above throws.
                case "sayHi":
                    if ("3".equals(item.title)) {
                        helper.setGone(R.id.iv_hi, item.selected);
                        helper.setGone(R.id.iv_msg, !item.selected);
                        helper.setGone(R.id.iv_audio, true);
                        helper.setGone(com.luck.picture.lib.R.id.iv_video, false);
                    } else {
                        helper.setGone(com.luck.picture.lib.R.id.iv_video, false);
                        helper.setGone(R.id.iv_hi, item.selected);
                        helper.setGone(R.id.iv_msg, !item.selected);
                        helper.setGone(R.id.iv_audio, true);
                    }
                    break;
            }
        }
    }

    public boolean getShowOnlineState() {
        return showOnlineState;
    }

    public void setShowOnlineState(boolean showOnlineState) {
        this.showOnlineState = showOnlineState;
        notifyDataSetChanged();
    }

    /**
     * This constructor uses item_rv_anchor_home_fg and keeps the fragment that the image loads are
     * tied to.
     */
    public AnchorHomeAdapter(Fragment fragment) {
        super(R.layout.item_rv_anchor_home_fg);
        this.fragment = fragment;
    }
}
