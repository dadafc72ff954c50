/*
 * Shows a ranked list of ProductItem rows, each with a circular avatar loaded from detailUrl and a
 * name taken from subtitle. The first three adapter positions get a colored ring behind the avatar
 * and a rank badge.
 */
package app.personal.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.ItemPersonalRankBinding;
import app.image.ImageLoader;
import app.model3.ProductItem;
import b6.f_2;
import fq.d_2;

public class PersonalRankAdapter extends f_2<ProductItem, BaseViewHolder> {
    public final Activity activity;

    public PersonalRankAdapter(Activity activity) {
        super(R.layout.item_personal_rank);
        this.activity = activity;
    }


    @Override
    public void I(@d_2 BaseViewHolder helper, ProductItem item) {
        //此处重新布局，区分前三
        ItemPersonalRankBinding binding = ItemPersonalRankBinding.bind(helper.itemView);
        // Position 1 gets the first-place ring and badge, position 0 the second and position 2 the
        // third; later positions have the ring and badge cleared.
        if (helper.getAdapterPosition() == 1) {//第一名
            binding.ivAvatar.setBackgroundResource(R.drawable.shape_oval_s8890a6_sw3);
            binding.ivRank.setImageResource(R.mipmap.personal_rank_first);
        } else if (helper.getAdapterPosition() == 0) {//第二名
            binding.ivAvatar.setBackgroundResource(R.drawable.shape_oval_sffb700_sw3);
            binding.ivRank.setImageResource(R.mipmap.personal_rank_second);

        } else if (helper.getAdapterPosition() == 2) {//第三名
            binding.ivAvatar.setBackgroundResource(R.drawable.shape_oval_s4a99ff_sw3);
            binding.ivRank.setImageResource(R.mipmap.personal_rank_third);
        } else {
            // Clearing both the ring and the badge means a holder bound at position 3 or later
            // keeps neither from an earlier top-three binding.
            binding.ivAvatar.setBackgroundResource(0);
            binding.ivRank.setImageDrawable(null);
        }


        // The image is loaded into ivAvatar itself, while the ring is its background, so the two
        // show together.
        ImageLoader.loadCircle(activity,
                item.detailUrl,
                binding.ivAvatar, R.mipmap.personal_rank_placeholder, R.mipmap.personal_rank_error_placeholder
        );
        binding.tvName.setText(item.subtitle);
    }
}
