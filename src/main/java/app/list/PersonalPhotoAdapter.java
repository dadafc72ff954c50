/*
 * Shows TagItem photos, reading each image URL from note. With blurPhotos set, every photo loads
 * through the transform load with no lock. Otherwise only the first photo does, and the rest show
 * the lock icon over a plain 15-radius load. setBlurPhotos rebinds every row, so the switch takes
 * effect at once.
 */
package app.list;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.ItemPersonalPhotoBinding;

import app.model3.TagItem;

import nullness.NotNull;

import quickadapter.BaseQuickAdapter;

import loader.ImageLoader;

import app.common.DensityUtil;

public class PersonalPhotoAdapter extends BaseQuickAdapter<TagItem, BaseViewHolder> {

    public boolean blurPhotos = false;
    public final Activity activity;

    public PersonalPhotoAdapter(Activity activity) {
        super(R.layout.item_personal_photo);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, TagItem item) {
        final ItemPersonalPhotoBinding binding = ItemPersonalPhotoBinding.bind(holder.itemView);
        if (blurPhotos) {
            binding.lockIcon.setVisibility(View.GONE);
            // The 15 dp value is converted to pixels before being passed to the transform load.
            ImageLoader.loadTransformImage(activity, item.note, binding.photoImage
                    , R.mipmap.person_photo_placeholder, R.mipmap.person_photo_placeholder
                    , DensityUtil.dpToPx(getContext(), 15));
        } else {
            // every photo after the first shows the lock icon
            if (holder.getAdapterPosition() >= 1) {
                binding.lockIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadRadiusImage(activity, item.note, binding.photoImage
                        , 15, R.mipmap.person_photo_placeholder, R.mipmap.person_photo_placeholder);
            } else {
                // Position 0 reaches this branch, and so does a NO_POSITION result of -1; both get
                // no lock and the same transform load as the blur mode.
                binding.lockIcon.setVisibility(View.GONE);
                ImageLoader.loadTransformImage(activity, item.note, binding.photoImage
                        , R.mipmap.person_photo_placeholder, R.mipmap.person_photo_placeholder
                        , DensityUtil.dpToPx(getContext(), 15));
            }

        }
    }

    public boolean getBlurPhotos() {
        return blurPhotos;
    }

    public void setBlurPhotos(boolean blurPhotos) {
        this.blurPhotos = blurPhotos;
        notifyDataSetChanged();
    }
}
