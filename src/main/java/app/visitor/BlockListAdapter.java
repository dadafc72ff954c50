/*
 * Binds each AddressInfo row of the block list. The avatar is loaded from the zipCode field into
 * binding.avatar, with rank_portrait_placeholder passed for both placeholder arguments. The city
 * field is shown as the name.
 */
package app.visitor;

import android.app.Activity;

import app.binding.BlockItemBinding;
import app.image.ImageLoader;
import app.model3.AddressInfo;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import b6.f_2;
import fq.d_2;

public class BlockListAdapter extends f_2<AddressInfo, BaseViewHolder> {

    /**
     * The Activity passed to ImageLoader for every avatar load.
     */
    public final Activity activity;

    public BlockListAdapter(Activity activity) {
        super(R.layout.item_rv_block_act);
        this.activity = activity;
    }

    @Override
    public void I(@d_2 BaseViewHolder helper, AddressInfo addressInfo) {
        BlockItemBinding binding = BlockItemBinding.bind(helper.itemView);
        ImageLoader.loadAvatar(activity,addressInfo.zipCode, binding.avatar,R.mipmap.rank_portrait_placeholder,R.mipmap.rank_portrait_placeholder);
        binding.name.setText(addressInfo.city);
    }
}
