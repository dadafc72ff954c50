/*
 * Shows TagItem photos, loaded from each item's note field, with an optional badge. With hideBadge
 * false, the row at adapter position 0 has no badge and loads through loadWithTransform, while
 * every later row shows the badge and loads through loadRounded. With hideBadge true, all rows
 * take the position-0 path. setHideBadge redraws the whole list, so rows that are already bound
 * pick up the change.
 */
package app.profile2;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.binding.ItemPersonalPhotoBinding;
import app.common.DensityUtil;
import app.image.ImageLoader;
import app.model3.TagItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

public class PersonalPhotoAdapter extends BaseQuickAdapter<TagItem, BaseViewHolder> {
    public final Activity activity;
    public boolean hideBadge = false;

    public boolean getHideBadge() {
        return hideBadge;
    }

    public PersonalPhotoAdapter(Activity activity) {
        super(R.layout.item_personal_photo);
        this.activity = activity;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, TagItem item) {

        ItemPersonalPhotoBinding binding = ItemPersonalPhotoBinding.bind(holder.itemView);
        if (hideBadge) {
            binding.badge.setVisibility(View.GONE);
            // The corner value here is 15 dp converted to pixels, while the loadRounded call below
            // gets the plain number 15.
            ImageLoader.loadWithTransform(activity, item.note, binding.photo, R.mipmap.person_photo_placeholder, R.mipmap.person_photo_placeholder, DensityUtil.dpToPx(getContext(), 15.0F));
        } else {
            // Positions count from 0, so this branch covers every row except the first.
            if (holder.getAdapterPosition() >= 1) {
                binding.badge.setVisibility(View.VISIBLE);
                ImageLoader.loadRounded(activity, item.note, binding.photo, 15, R.mipmap.person_photo_placeholder, R.mipmap.person_photo_placeholder);
            } else {
                // The first row uses the same setup as the hideBadge case: no badge and the
                // dp-converted corner value.
                binding.badge.setVisibility(View.GONE);
                ImageLoader.loadWithTransform(activity, item.note, binding.photo, R.mipmap.person_photo_placeholder, R.mipmap.person_photo_placeholder, DensityUtil.dpToPx(getContext(), 15.0F));
            }
        }

    }

    public void setHideBadge(boolean hideBadge) {
        this.hideBadge = hideBadge;
        // A full redraw is needed because convert reads hideBadge for every row.
        notifyDataSetChanged();
    }
}
