/*
 * Lays out a profile's photo thumbnails from TagItem rows and reads each image address from the
 * note field. The hidePhotos flag sets the look of the list. When it is true, every photo loads
 * sharp with rounded corners and no lock. When it is false, only position 0 is sharp, and every
 * later row loads blurred with a lock icon. setHidePhotos changes the flag and rebinds the whole
 * list.
 */
package app.home2;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import app.binding.ItemPersonalPhotoBinding;
import app.common.DensityUtil;
import app.image.ImageLoader;
import app.model3.TagItem;

public class PersonalPhotoAdapter extends BaseQuickAdapter<TagItem, BaseViewHolder> {

    public final Activity activity;
    /**
     * False by default, so the list starts in the locked mode, where rows after the first are
     * blurred.
     */
    public boolean hidePhotos = false;

    public PersonalPhotoAdapter(Activity activity) {
        super(R.layout.item_personal_photo);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, TagItem item) {
        ItemPersonalPhotoBinding itemPersonalPhotoBinding = ItemPersonalPhotoBinding.bind(helper.itemView);
        if (hidePhotos) {
            itemPersonalPhotoBinding.ivLock.setVisibility(View.GONE);
            ImageLoader.loadRoundedImage(activity, item.note, itemPersonalPhotoBinding.ivPhoto, R.mipmap.person_photo_placeholder, R.mipmap.person_photo_placeholder,
                    DensityUtil.dp2px(getContext(), 15.0F));
        } else {
            // Example: with hidePhotos false and three photos, position 0 loads rounded and
            // unlocked, while positions 1 and 2 load with blur radius 15 and show the lock. Lock
            // visibility is set in every branch so that recycled views do not carry it over.
            if (helper.getAdapterPosition() >= 1) {
                itemPersonalPhotoBinding.ivLock.setVisibility(View.VISIBLE);
                ImageLoader.loadBlurredImage(activity, item.note, itemPersonalPhotoBinding.ivPhoto, 15, R.mipmap.person_photo_placeholder, R.mipmap.person_photo_placeholder);
            } else {
                itemPersonalPhotoBinding.ivLock.setVisibility(View.GONE);
                ImageLoader.loadRoundedImage(activity, item.note, itemPersonalPhotoBinding.ivPhoto, R.mipmap.person_photo_placeholder, R.mipmap.person_photo_placeholder,
                        DensityUtil.dp2px(getContext(), 15.0F));
            }
        }
    }

    public boolean isHidePhotos() {
        return hidePhotos;
    }

    public void setHidePhotos(boolean hidePhotos) {
        this.hidePhotos = hidePhotos;
        notifyDataSetChanged();
    }
}
