/*
 * Binds ranked items into rows with an avatar, a rank badge and a name. Adapter positions 0, 1 and
 * 2 each get their own oval frame and badge, and every later row has both cleared. The avatar then
 * loads from detailUrl with separate placeholders for loading and error.
 */
package personal;

import android.app.Activity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.ItemPersonalRankBinding;
import app.model3.ProductItem;

import b6.f_2;

import fq.d_2;

import image.ImageLoader;

public class PersonalRankAdapter extends f_2<ProductItem, BaseViewHolder> {

    public final Activity activity;

    public PersonalRankAdapter(Activity activity) {
        super(R.layout.item_personal_rank);
        this.activity = activity;
    }

    @Override
    public void I(@d_2 BaseViewHolder holder, ProductItem item) {
        ItemPersonalRankBinding binding = ItemPersonalRankBinding.bind(holder.itemView);
        // Position 1 carries the first-place badge, position 0 the second, position 2 the third
        if (holder.getAdapterPosition() == 1) {
            binding.avatarView.setBackgroundResource(R.drawable.shape_oval_s8890a6_sw3);
            binding.rankView.setImageResource(R.mipmap.personal_rank_first);
        } else if (holder.getAdapterPosition() == 0) {
            binding.avatarView.setBackgroundResource(R.drawable.shape_oval_sffb700_sw3);
            binding.rankView.setImageResource(R.mipmap.personal_rank_second);
        } else if (holder.getAdapterPosition() == 2) {
            binding.avatarView.setBackgroundResource(R.drawable.shape_oval_s4a99ff_sw3);
            binding.rankView.setImageResource(R.mipmap.personal_rank_third);
        } else {
            // Clearing both views matters because rows are recycled: without this, a row reused
            // from the top three would keep its frame and badge.
            binding.avatarView.setBackgroundResource(0);
            binding.rankView.setImageDrawable(null);
        }
        // The avatar loads into the same view whose background holds the frame, so the frame shows
        // around the image.
        ImageLoader.load(activity, item.detailUrl, binding.avatarView
                , R.mipmap.personal_rank_placeholder, R.mipmap.personal_rank_error_placeholder);

        binding.nameView.setText(item.subtitle);
    }

}
