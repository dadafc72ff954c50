/*
 * Binds personal album photos from TagItem, taking the note field as the image source. The blurred
 * flag controls the look: when it is true, every photo loads sharp with rounded corners and no
 * overlay. When it is false, only the first position loads sharp, and later positions load blurred
 * behind a lock overlay. setBlurred stores the flag and rebinds all rows.
 */
package app.personal.list;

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

public class PhotoAdapter extends BaseQuickAdapter<TagItem, BaseViewHolder> {
    public final Activity activity;
    public boolean blurred = false;

    public PhotoAdapter(Activity activity) {
        super(R.layout.item_personal_photo);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, TagItem item) {
        ItemPersonalPhotoBinding binding = ItemPersonalPhotoBinding.bind(holder.itemView);
        if (this.blurred) {
            binding.lockOverlay.setVisibility(View.GONE);
            ImageLoader.loadRoundedImage(this.activity, item.note, binding.photoImage, R.mipmap.person_photo_placeholder, R.mipmap.person_photo_placeholder, DensityUtil.roundedCorners(getContext(), 15.0F));
        } else if (holder.getAdapterPosition() >= 1) {
            binding.lockOverlay.setVisibility(View.VISIBLE);
            ImageLoader.loadBlurredImage(this.activity, item.note, binding.photoImage, 15, R.mipmap.person_photo_placeholder, R.mipmap.person_photo_placeholder);
        } else {
            binding.lockOverlay.setVisibility(View.GONE);
            ImageLoader.loadRoundedImage(this.activity, item.note, binding.photoImage, R.mipmap.person_photo_placeholder, R.mipmap.person_photo_placeholder, DensityUtil.roundedCorners(getContext(), 15.0F));
        }
    }

    public boolean isBlurred() {
        return this.blurred;
    }

    public void setBlurred(boolean blurred) {
        this.blurred = blurred;
        notifyDataSetChanged();
    }
}
