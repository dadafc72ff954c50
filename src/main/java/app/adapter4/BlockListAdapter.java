/*
 * Binds each AddressInfo to an item_rv_block_act row: zipCode is loaded as the portrait into the
 * avatar view through ImageLoader, and city is shown as the name. The Activity given to the
 * constructor is the context for every image load, and the same placeholder resource is passed for
 * both image-state arguments.
 */
package app.adapter4;

import android.app.Activity;

import app.image.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.BlockItemBinding;

import app.model3.AddressInfo;

import org.jetbrains.annotations.NotNull;

public class BlockListAdapter extends BaseQuickAdapter<AddressInfo, BaseViewHolder> {

    public final Activity activity;

    public BlockListAdapter(Activity activity) {
        super(R.layout.item_rv_block_act);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, AddressInfo item) {
        BlockItemBinding itemBinding = BlockItemBinding.bind(helper.itemView);
        ImageLoader.loadPortrait(activity, item.zipCode, itemBinding.avatar, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
        itemBinding.name.setText(item.city);
    }
}
