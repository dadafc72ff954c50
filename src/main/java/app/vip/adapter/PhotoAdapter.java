/*
 * Binds each ItemBrief to a photo in item_edit_info_photo. item.url is loaded through
 * ImageLoader.loadRounded with the same placeholder for loading and error and a rounding value of
 * 10.
 */
package app.vip.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import app.binding.EditPhotoItemBinding;
import app.model3.ItemBrief;
import image.ImageLoader;

public class PhotoAdapter extends BaseQuickAdapter<ItemBrief, BaseViewHolder> {

    /**
     * Passed to ImageLoader as the context for each load.
     */
    public final Activity activity;

    public PhotoAdapter(Activity activity) {
        super(R.layout.item_edit_info_photo);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ItemBrief item) {
        final EditPhotoItemBinding binding = EditPhotoItemBinding.bind(helper.itemView);
        ImageLoader.loadRounded(activity, item.url, binding.photo, R.mipmap.edit_info_photo_placeholder, R.mipmap.edit_info_photo_placeholder, 10);
    }
}
