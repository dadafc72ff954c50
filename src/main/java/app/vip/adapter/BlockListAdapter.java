/*
 * Binds each AddressInfo to a row of item_rv_block_act. The avatar is loaded through ImageLoader
 * from the item's zipCode field, using the same placeholder while loading and on error, and the
 * name view shows the city field.
 */
package app.vip.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import app.binding.BlockItemBinding;
import app.model3.AddressInfo;
import image.ImageLoader;

public class BlockListAdapter extends BaseQuickAdapter<AddressInfo, BaseViewHolder> {

    /**
     * Passed to ImageLoader.load as the context for each avatar load.
     */
    public final Activity activity;

    public BlockListAdapter(Activity activity) {
        super(R.layout.item_rv_block_act);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, AddressInfo item) {
        final BlockItemBinding binding = BlockItemBinding.bind(helper.itemView);
        ImageLoader.load(activity, item.zipCode, binding.avatar, R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
        binding.name.setText(item.city);
    }
}
