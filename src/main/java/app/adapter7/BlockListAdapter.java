/*
 * Binds each AddressInfo row into the item_rv_block_act layout. The item's zipCode is handed to
 * ImageLoader.loadImage as the image source for the avatar, with one placeholder resource in both
 * placeholder slots, and city is shown as the name.
 */
package app.adapter7;

import android.app.Activity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.BlockItemBinding;
import app.image.ImageLoader;
import app.model3.AddressInfo;

import b6.f_2;

import fq.d_2;

public class BlockListAdapter extends f_2<AddressInfo, BaseViewHolder> {
    public final Activity activity;

    public BlockListAdapter(Activity activity) {
        super(R.layout.item_rv_block_act);
        this.activity = activity;
    }

    @Override
    public void I(@d_2 BaseViewHolder helper, AddressInfo item) {
        // The binding is rebuilt from the holder's itemView on every bind instead of being kept in
        // the holder.
        BlockItemBinding binding = BlockItemBinding.bind(helper.itemView);
        ImageLoader.loadImage(activity, item.zipCode,
                binding.avatar,
                R.mipmap.rank_portrait_placeholder,
                R.mipmap.rank_portrait_placeholder);
        binding.name.setText(item.city);
    }
}
