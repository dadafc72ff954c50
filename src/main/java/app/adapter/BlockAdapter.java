/*
 * Binds each AddressInfo to a block list row, loading an image into it and showing the city as its
 * title. The Activity given at construction is the context used for image loading.
 */
package app.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.BlockItemBinding;

import app.model3.AddressInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.jetbrains.annotations.NotNull;

import image.ImageLoader;

public class BlockAdapter extends BaseQuickAdapter<AddressInfo, BaseViewHolder> {
    public final Activity activity;
    public BlockAdapter(Activity activity){
        super(R.layout.item_rv_block_act);
        this.activity=activity;
    }
    @Override
    public void convert(@NotNull BaseViewHolder holder, AddressInfo item) {
        BlockItemBinding binding=BlockItemBinding.bind(holder.itemView);
        // The image address is read from zipCode, and the same placeholder resource covers both
        // the loading and the failure states.
        ImageLoader.display(activity,item.zipCode,binding.image, R.mipmap.rank_portrait_placeholder,R.mipmap.rank_portrait_placeholder);
        binding.title.setText(item.city);
    }
}
