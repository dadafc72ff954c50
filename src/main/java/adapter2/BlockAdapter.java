/*
 * Binds an AddressInfo to one row of the item_rv_block_act layout, loading a picture taken from
 * the item's zipCode field and showing its city as the title.
 */
package adapter2;

import android.app.Activity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.BlockItemBinding;

import app.model3.AddressInfo;

import image.ImageLoader;

public class BlockAdapter extends b6.f_2<AddressInfo, BaseViewHolder> {
    public final Activity activity;

    public BlockAdapter(Activity activity) {
        super(R.layout.item_rv_block_act);
        this.activity = activity;
    }

    @Override
    public void I(@fq.d_2 BaseViewHolder helper, AddressInfo item) {
        BlockItemBinding binding = BlockItemBinding.bind(helper.itemView);
        // The portrait placeholder is passed for both drawable arguments, and the Activity is the
        // one given to the constructor.
        ImageLoader.loadImage(activity, item.zipCode, binding.image, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
        binding.title.setText(item.city);
    }
}
