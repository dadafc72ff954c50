/*
 * Shows a user's photos as TagItem rows, loading each image from the item's note field. hidePhotos
 * together with the adapter position decides whether a photo is clear or blurred, and
 * setHidePhotos changes the flag and redraws all rows.
 */
package app.personal.adapter;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.ItemPersonalPhotoBinding;
import app.common.DensityUtil;
import app.image.ImageLoader;
import app.model3.TagItem;
import b6.f_2;
import fq.d_2;

/**
 * 个人主页-照片
 */
public class PersonalPhotoAdapter extends f_2<TagItem, BaseViewHolder> {
    public boolean hidePhotos = false;
    public final Activity activity;

    public PersonalPhotoAdapter(Activity activity) {
        super(R.layout.item_personal_photo);
        this.activity = activity;
    }


    @Override
    public void I(@d_2 BaseViewHolder helper, TagItem item) {
        ItemPersonalPhotoBinding binding = ItemPersonalPhotoBinding.bind(helper.itemView);
        // When hidePhotos is true, every row shows its photo clear and unmasked, with a 15 dp
        // corner radius passed through dpToPx.
        if (hidePhotos) {
            binding.viewMask.setVisibility(View.GONE);
            ImageLoader.loadRounded(activity, item.note, binding.ivPhoto, R.mipmap.person_photo_placeholder, R.mipmap.person_photo_placeholder, DensityUtil.dpToPx(R(), 15.0F));
        } else {
            // Otherwise only position 0 stays clear; with three items, positions 1 and 2 get a
            // blur of 15 with the mask shown over them.
            if (helper.getAdapterPosition() >= 1) {
                binding.viewMask.setVisibility(View.VISIBLE);
                ImageLoader.loadBlurred(activity, item.note, binding.ivPhoto, 15, R.mipmap.person_photo_placeholder, R.mipmap.person_photo_placeholder);
            } else {
                binding.viewMask.setVisibility(View.GONE);
                ImageLoader.loadRounded(activity, item.note, binding.ivPhoto, R.mipmap.person_photo_placeholder, R.mipmap.person_photo_placeholder, DensityUtil.dpToPx(R(), 15.0F));
            }
        }
    }

    public boolean getHidePhotos() {
        return hidePhotos;
    }

    public void setHidePhotos(boolean hidePhotos) {
        this.hidePhotos = hidePhotos;
        notifyDataSetChanged();
    }
}
