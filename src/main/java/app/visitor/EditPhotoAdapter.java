/*
 * Binds each ItemBrief in the photo editor to a rounded image loaded from its url.
 * edit_info_photo_placeholder is passed for both placeholder arguments, and 10 is the final
 * argument.
 */
package app.visitor;

import android.app.Activity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.EditPhotoItemBinding;
import app.image.ImageLoader;
import app.model3.ItemBrief;
import b6.f_2;
import fq.d_2;

public class EditPhotoAdapter extends f_2<ItemBrief, BaseViewHolder> {

    /**
     * The Activity handed to ImageLoader on every bind.
     */
    public final Activity activity;

    public EditPhotoAdapter(Activity activity) {
        super(R.layout.item_edit_info_photo);
        this.activity = activity;
    }

    @Override
    public void I(@d_2 BaseViewHolder helper, ItemBrief itemBrief) {
        EditPhotoItemBinding binding = EditPhotoItemBinding.bind(helper.itemView);
        ImageLoader.loadRoundedImage(activity, itemBrief.url, binding.photo, R.mipmap.edit_info_photo_placeholder
                ,R.mipmap.edit_info_photo_placeholder,10);
    }
}
