/*
 * Binds ItemBrief photos to an edit-profile grid, loading each url as a rounded image through the
 * Activity held from construction.
 */
package app.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.EditPhotoItemBinding;

import app.model3.ItemBrief;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.jetbrains.annotations.NotNull;

import image.ImageLoader;

public class EditPhotoAdapter extends BaseQuickAdapter<ItemBrief, BaseViewHolder> {
    public final Activity activity;
    public EditPhotoAdapter(Activity activity){
        super(R.layout.item_edit_info_photo);
        this.activity=activity;
    }
    @Override
    public void convert(@NotNull BaseViewHolder holder, ItemBrief item) {
        EditPhotoItemBinding binding=EditPhotoItemBinding.bind(holder.itemView);
        // The last argument, 10, is passed as the corner rounding. One placeholder resource serves
        // both the loading and the failure states.
        ImageLoader.displayRounded(activity,item.url,binding.photo,R.mipmap.edit_info_photo_placeholder,R.mipmap.edit_info_photo_placeholder,10);
    }
}
