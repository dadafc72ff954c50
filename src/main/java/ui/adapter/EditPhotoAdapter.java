/*
 * Binds each ItemBrief's url into a rounded photo tile, using one layout for every row; the
 * Activity given to the constructor is the one images load against.
 */
package ui.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import androidx.annotation.NonNull;

import app.binding.EditPhotoItemBinding;

import app.model3.ItemBrief;

import image.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 编辑信息时的相册adapter
 */
public class EditPhotoAdapter extends BaseQuickAdapter<ItemBrief, BaseViewHolder> {

    public final Activity activity;

    public EditPhotoAdapter(Activity activity) {
        super(R.layout.item_edit_info_photo);
        this.activity = activity;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, ItemBrief itemEntry) {
        EditPhotoItemBinding binding = EditPhotoItemBinding.bind(baseViewHolder.itemView);
        // The same placeholder drawable fills both drawable arguments, and 10 is the corner value
        // handed to the rounded loader.
        ImageLoader.loadRounded(activity, itemEntry.url, binding.ivPhoto, R.mipmap.edit_info_photo_placeholder, R.mipmap.edit_info_photo_placeholder, 10);
    }
}
