/*
 * Binds each AddressInfo into a block-list row by loading an avatar into ivAvatar and a name into
 * tvName; the Activity given to the constructor is the one images load against.
 */
package ui.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import androidx.annotation.NonNull;

import app.binding.BlockItemBinding;

import app.model3.AddressInfo;

import image.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class BlockListAdapter extends BaseQuickAdapter<AddressInfo, BaseViewHolder> {
    public final Activity activity;

    public BlockListAdapter(Activity activity) {
        super(R.layout.item_rv_block_act);
        this.activity = activity;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, AddressInfo itemEntry) {
        BlockItemBinding binding = BlockItemBinding.bind(baseViewHolder.itemView);
        // The avatar source is the item's zipCode field and the shown name is its city field; both
        // drawable arguments are the same placeholder.
        ImageLoader.loadForActivity(activity, itemEntry.zipCode, binding.ivAvatar, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
        binding.tvName.setText(itemEntry.city);
    }
}
