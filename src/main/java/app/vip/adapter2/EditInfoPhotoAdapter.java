/*
 * Shows each ItemBrief's url as a photo with corners rounded to radius 10, using the same
 * placeholder while loading and on failure. The Activity passed in is kept for ImageLoader.
 */
package app.vip.adapter2;

import android.app.Activity;

import app.binding.EditPhotoItemBinding;
import app.image.ImageLoader;
import app.model3.ItemBrief;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

public class EditInfoPhotoAdapter extends BaseQuickAdapter<ItemBrief, BaseViewHolder> {

    public final Activity activity;

    public EditInfoPhotoAdapter(Activity activity) {
        super(R.layout.item_edit_info_photo);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, ItemBrief data) {
        EditPhotoItemBinding itemBinding = EditPhotoItemBinding.bind(holder.itemView);
        ImageLoader.loadRounded(activity, data.url, itemBinding.photo, R.mipmap.edit_info_photo_placeholder, R.mipmap.edit_info_photo_placeholder, 10);
    }

}
