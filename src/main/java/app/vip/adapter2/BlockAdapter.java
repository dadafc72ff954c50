/*
 * Binds each AddressInfo to a list row with a loaded image and a title. The image URL comes from
 * the zipCode field and the title from the city field, and the same placeholder is used while
 * loading and on error.
 */
package app.vip.adapter2;

import android.app.Activity;

import app.binding.BlockItemBinding;
import app.image.ImageLoader;
import app.model3.AddressInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

public class BlockAdapter extends BaseQuickAdapter<AddressInfo, BaseViewHolder> {

    public final Activity activity;

    public BlockAdapter(Activity activity) {
        super(R.layout.item_rv_block_act);
        this.activity=activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, AddressInfo data) {
        BlockItemBinding itemBinding = BlockItemBinding.bind(holder.itemView);
        ImageLoader.load(activity, data.zipCode, itemBinding.image,
                R.mipmap.rank_portrait_placeholder, R.mipmap.rank_portrait_placeholder);
        itemBinding.title.setText(data.city);
    }
}
