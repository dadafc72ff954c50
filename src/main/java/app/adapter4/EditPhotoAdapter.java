/*
 * Binds each ItemBrief to an item_edit_info_photo cell by loading its url as a rounded image into
 * the photo view. The Activity stored at construction is the image-loading context, and one
 * placeholder resource fills both image-state arguments.
 */
package app.adapter4;

import android.app.Activity;

import app.image.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.EditPhotoItemBinding;

import app.model3.ItemBrief;

import org.jetbrains.annotations.NotNull;

public class EditPhotoAdapter extends BaseQuickAdapter<ItemBrief, BaseViewHolder> {
    public final Activity activity;

    public EditPhotoAdapter(Activity activity) {
        super(R.layout.item_edit_info_photo);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ItemBrief item) {
        EditPhotoItemBinding itemBinding = EditPhotoItemBinding.bind(helper.itemView);
        ImageLoader.loadRounded(activity, item.url, itemBinding.photo, R.mipmap.edit_info_photo_placeholder, R.mipmap.edit_info_photo_placeholder, 10);
    }
}
