/*
 * Binds ProductItem rows into a ranking list. The first three adapter positions get a coloured
 * ring background and a rank icon, and every later row has both cleared. For every row, the image
 * from detailUrl is then loaded into rankBackground with separate placeholder and error images,
 * and subtitle becomes the title text.
 */
package app.profile2;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.binding.ItemPersonalRankBinding;
import app.image.ImageLoader;
import app.model3.ProductItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

public class PersonalRankAdapter extends BaseQuickAdapter<ProductItem, BaseViewHolder> {
    public final Activity activity;

    public PersonalRankAdapter(Activity activity) {
        super(R.layout.item_personal_rank);
        this.activity = activity;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ProductItem item) {
        ItemPersonalRankBinding binding = ItemPersonalRankBinding.bind(holder.itemView);
        // The mapping is: position 1 gets the first-place icon, position 0 the second-place icon,
        // and position 2 the third-place icon. So with three items, the top row shows the
        // second-place icon.
        if (holder.getAdapterPosition() == 1) {
            binding.rankBackground.setBackgroundResource(R.drawable.shape_oval_s8890a6_sw3);
                    binding.rankIcon.setImageResource(R.mipmap.personal_rank_first);
        } else if (holder.getAdapterPosition() == 0) {
            binding.rankBackground.setBackgroundResource(R.drawable.shape_oval_sffb700_sw3);
                    binding.rankIcon.setImageResource(R.mipmap.personal_rank_second);
        } else if (holder.getAdapterPosition() == 2) {
            binding.rankBackground.setBackgroundResource(R.drawable.shape_oval_s4a99ff_sw3);
                    binding.rankIcon.setImageResource(R.mipmap.personal_rank_third);
        } else {
            // Clearing the background and the icon keeps a recycled view from showing the rank
            // styling of a row at positions 0 to 2.
            binding.rankBackground.setBackgroundResource(0);
            binding.rankIcon.setImageDrawable(null);
        }
        // Runs for every row after the rank styling, whatever the position.
        ImageLoader.loadWithPlaceholder(activity, item.detailUrl, binding.rankBackground, R.mipmap.personal_rank_placeholder, R.mipmap.personal_rank_error_placeholder);
        binding.rankTitle.setText(item.subtitle);
    }
}
