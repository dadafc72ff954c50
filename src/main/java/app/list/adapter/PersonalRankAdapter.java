/*
 * Renders rank rows from ProductItem entries: avatar, name and, for the first three adapter
 * positions, a coloured ring and a rank badge. The decoration depends on the holder's adapter
 * position, not on any field of the item.
 */
package app.list.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import fq.d_2;

import app.binding.ItemPersonalRankBinding;
import app.model3.ProductItem;

import b6.f_2;

import imageloader.ImageLoader;

public class PersonalRankAdapter extends f_2<ProductItem, BaseViewHolder> {

    public final Activity activity;

    public PersonalRankAdapter(Activity activity) {
        super(R.layout.item_personal_rank);
        this.activity = activity;
    }

    @Override
    public void I(@d_2 BaseViewHolder helper, ProductItem item) {
        ItemPersonalRankBinding binding = ItemPersonalRankBinding.bind(helper.itemView);
        // rank position
        if (helper.getAdapterPosition() == 1) {
            binding.ivAvatar.setBackgroundResource(R.drawable.shape_oval_s8890a6_sw3);
            binding.ivRank.setImageResource(R.mipmap.personal_rank_first);
        } else if (helper.getAdapterPosition() == 0) {
            binding.ivAvatar.setBackgroundResource(R.drawable.shape_oval_sffb700_sw3);
            binding.ivRank.setImageResource(R.mipmap.personal_rank_second);
        } else if (helper.getAdapterPosition() == 2) {
            binding.ivAvatar.setBackgroundResource(R.drawable.shape_oval_s4a99ff_sw3);
            binding.ivRank.setImageResource(R.mipmap.personal_rank_third);
        } else {
            // Every other position, including -1 for a holder without a position, clears both ring
            // and badge, so a recycled top-three row does not keep its decoration.
            binding.ivAvatar.setBackgroundResource(0);
            binding.ivRank.setImageDrawable(null);
        }
        // avatar
        ImageLoader.loadRankAvatar(activity, item.detailUrl, binding.ivAvatar,
                R.mipmap.personal_rank_placeholder,
                R.mipmap.personal_rank_error_placeholder);
        // username
        binding.tvName.setText(item.subtitle);
    }
}
