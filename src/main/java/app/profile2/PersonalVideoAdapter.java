/*
 * Shows FileInfo thumbnails, loaded from each item's mimeType field, with an overlay and a badge
 * that are never visible together. With hideBadge false, position 0 shows the badge, hides the
 * overlay and loads through loadWithTransform; every later row shows the overlay, hides the badge
 * and loads through loadRounded. With hideBadge true, all rows take the position-0 path.
 * setHideBadge redraws the list so that bound rows update.
 */
package app.profile2;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.binding.ItemPersonalVideoBinding;
import app.common.DensityUtil;
import app.image.ImageLoader;
import app.model3.FileInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

public class PersonalVideoAdapter extends BaseQuickAdapter<FileInfo, BaseViewHolder> {

    public final Activity activity;
    public boolean hideBadge = false;

    public boolean getHideBadge() {
        return hideBadge;
    }

    public PersonalVideoAdapter(Activity activity) {
        super(R.layout.item_personal_video);
        this.activity = activity;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, FileInfo item) {
        ItemPersonalVideoBinding binding = ItemPersonalVideoBinding.bind(holder.itemView);
        // When hideBadge is true the badge is made visible and the overlay is hidden, the same as
        // the first row in the other branch.
        if (hideBadge) {
            binding.overlay.setVisibility(View.GONE);
            binding.badge.setVisibility(View.VISIBLE);
            // The corner value is 10 dp converted to pixels, while loadRounded below gets the
            // plain number 10.
            ImageLoader.loadWithTransform(activity, item.mimeType, binding.thumbnail, R.mipmap.person_video_placeholder, R.mipmap.person_video_placeholder, DensityUtil.dpToPx(getContext(), 10.0F));
        } else {
            // Covers every row after the first, since positions count from 0.
            if (holder.getAdapterPosition() >= 1) {
                binding.overlay.setVisibility(View.VISIBLE);
                binding.badge.setVisibility(View.GONE);
                ImageLoader.loadRounded(activity, item.mimeType, binding.thumbnail, 10, R.mipmap.person_video_placeholder, R.mipmap.person_video_placeholder);
            } else {
                binding.overlay.setVisibility(View.GONE);
                binding.badge.setVisibility(View.VISIBLE);
                ImageLoader.loadWithTransform(activity, item.mimeType, binding.thumbnail, R.mipmap.person_video_placeholder, R.mipmap.person_video_placeholder, DensityUtil.dpToPx(getContext(), 10.0F));
            }
        }

    }

    public void setHideBadge(boolean hideBadge) {
        this.hideBadge = hideBadge;
        // A full redraw is needed because convert reads hideBadge for every row.
        notifyDataSetChanged();
    }
}
