/*
 * Binds an ItemBrief to one photo cell of the edit-info screen by loading its url as a rounded
 * image, using the same placeholder drawable for both drawable arguments.
 */
package adapter2;

import android.app.Activity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.EditPhotoItemBinding;

import app.model3.ItemBrief;

import image.ImageLoader;

public class EditPhotoAdapter extends b6.f_2<ItemBrief, BaseViewHolder> {

    public final Activity activity;

    public EditPhotoAdapter(Activity activity) {
        super(R.layout.item_edit_info_photo);
        this.activity = activity;
    }

    @Override
    public void I(@fq.d_2 BaseViewHolder helper, ItemBrief item) {
        EditPhotoItemBinding binding = EditPhotoItemBinding.bind(helper.itemView);
        // The final 10 is the corner value handed to the rounded loader, and the Activity comes
        // from the constructor.
        ImageLoader.loadRoundedImage(activity, item.url, binding.image, R.mipmap.edit_info_photo_placeholder,
                R.mipmap.edit_info_photo_placeholder, 10);
    }
}
