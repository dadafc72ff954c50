/*
 * Binds anchor cards: a state badge, action-button visibility, a rounded cover image, a country
 * flag and a name, with images loaded against the owning fragment. A payload-aware convert lets
 * callers refresh only the action buttons with the "sayHi" payload instead of reloading the
 * images. Changing select mode rebinds every row.
 */
package personal;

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
import app.model3.ProductDetail;
import image.ImageLoader;

/**
 * 主播
 */
public class AnchorHomeAdapter extends BaseQuickAdapter<ProductDetail, BaseViewHolder> {

    /**
     * Scope for the image loads. Only the fragment constructor sets it; the list constructor
     * leaves it null.
     */
    public Fragment fragment;
    public boolean selectMode = false;

    public AnchorHomeAdapter(int layoutResId, @Nullable List<ProductDetail> data) {
        super(layoutResId, data);
    }

    public AnchorHomeAdapter(Fragment fragment) {
        super(R.layout.item_rv_anchor_home_fg);
        this.fragment = fragment;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean value) {
        this.selectMode = value;
        // A full rebind, because the mode change concerns every row rather than one position.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, ProductDetail item) {
        ImageView img = helper.getView(R.id.iv_anchorImg);
        View view = helper.getView(R.id.view_state);
        LinearLayout linearLayout = helper.getView(R.id.ll_state);

        // visible shows the badge, and deleted then picks the busy text and dot over the online
        // ones. When not visible, the badge is gone and its text and dot keep their last values.
        if (item.visible) {
            linearLayout.setVisibility(View.VISIBLE);
            if (item.deleted) {
                helper.setText(R.id.tv_onlineText, getContext().getString(R.string.busy));
                view.setBackgroundResource(R.drawable.shape_busy_state_icon_bg);
            } else {
                helper.setText(R.id.tv_onlineText, getContext().getString(R.string.online));
                view.setBackgroundResource(R.drawable.shape_online_state_icon_bg);
            }
        } else {
            linearLayout.setVisibility(View.GONE);
        }

        // setGone(id, true) hides a view. In both branches the hi button is hidden once selected,
        // the message button is hidden until selected, audio is always hidden and video is shown.
        // For example, selected true shows only message and video.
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

        // The corner size is 17dp converted to pixels for the current screen.
        ImageLoader.loadImageWithTransform(fragment, item.bannerUrl, img, R.drawable.milo_anchor_place_holder, R.drawable.milo_anchor_place_holder, DensityUtil.dipToPx(getContext(), 17.0F));
        ImageLoader.loadFlag(fragment, item.description, (ImageView) helper.getView(R.id.iv_country));
        helper.setText(R.id.tv_name, item.name);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ProductDetail item, @NotNull List<?> payloads) {
        // The base call runs first; the full bind below runs only when the payload list is empty.
        super.convert(helper, item, payloads);
        if (payloads.isEmpty()) {
            convert(helper, item);
        } else {
            // Only the first payload is read, and it must be a String or the cast throws. A null
            // string makes the switch throw.
            String payload = (String) payloads.get(0);
            switch (payload) {
                // Refreshes only the button visibility after a greeting and leaves images and text
                // untouched. Any other payload changes nothing.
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
}
