/*
 * Shows profile photos, one per TagItem, with item.note as the image source. When blurred is
 * false, every photo after the first gets the mask view and loads through loadWithRadius. When
 * blurred is true, all photos show unmasked. setBlurred stores the flag and rebinds every row.
 */
package app.list.adapter;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import fq.d_2;

import app.binding.ItemPersonalPhotoBinding;
import app.model3.TagItem;

import b6.f_2;

import app.common.DensityUtil;

import imageloader.ImageLoader;

public class PhotoAdapter extends f_2<TagItem, BaseViewHolder> {

    /**
     * Starts false, which masks every position from 1 up.
     */
    public boolean blurred = false;

    public final Activity activity;

    public PhotoAdapter(Activity activity) {
        super(R.layout.item_personal_photo);
        this.activity = activity;
    }

    @Override
    public void I(@d_2 BaseViewHolder helper, TagItem item) {
        ItemPersonalPhotoBinding binding = ItemPersonalPhotoBinding.bind(helper.itemView);
        // Every branch sets the mask's visibility, so recycled rows never keep a stale mask.
        if (blurred) {
            binding.maskView.setVisibility(View.GONE);
            ImageLoader.loadRounded(activity, item.note, binding.ivPhoto,
                    R.mipmap.person_photo_placeholder,
                    R.mipmap.person_photo_placeholder, DensityUtil.dp2px(R(), 15));
        } else {
            // Position 0 is the only unmasked one. With three photos, positions 1 and 2 get the
            // mask, and a holder at position -1 takes the unmasked path.
            if (helper.getAdapterPosition() >= 1) {
                binding.maskView.setVisibility(View.VISIBLE);
                // This path passes radius 15 unconverted, while the unmasked paths first convert
                // 15dp to pixels.
                ImageLoader.loadWithRadius(activity, item.note, binding.ivPhoto, 15,
                        R.mipmap.person_photo_placeholder,
                        R.mipmap.person_photo_placeholder);
            } else {
                // the first image
                binding.maskView.setVisibility(View.GONE);
                ImageLoader.loadRounded(activity, item.note, binding.ivPhoto,
                        R.mipmap.person_photo_placeholder,
                        R.mipmap.person_photo_placeholder, DensityUtil.dp2px(R(), 15));
            }
        }
    }

    public boolean getBlurred() {
        return blurred;
    }

    public void setBlurred(boolean blurred) {
        this.blurred = blurred;
        notifyDataSetChanged();
    }
}
