/*
 * Binds ranking rows from ProductItem into item_personal_rank: a badge background and icon that
 * depend on the row's position, an image loaded into the badge, and the subtitle as the name. The
 * badge and the icon are both reset on every bind, so reused rows do not keep a top-three look.
 */
package app.personal.list;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import app.binding.ItemPersonalRankBinding;
import app.image.ImageLoader;
import app.model3.ProductItem;

public class RankAdapter2 extends BaseQuickAdapter<ProductItem, BaseViewHolder> {
    public final Activity activity;

    public RankAdapter2(Activity activity) {
        super(R.layout.item_personal_rank);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, ProductItem item) {
        ItemPersonalRankBinding binding = ItemPersonalRankBinding.bind(holder.itemView);
        // Position 1 gets the "first" icon and position 0 the "second". Only positions 0–2 set a
        // badge and icon; later positions clear both.
        if (holder.getAdapterPosition() == 1) {
            binding.rankBadge.setBackgroundResource(R.drawable.shape_oval_s8890a6_sw3);
            binding.rankIcon.setImageResource(R.mipmap.personal_rank_first);
        } else if (holder.getAdapterPosition() == 0) {
            binding.rankBadge.setBackgroundResource(R.drawable.shape_oval_sffb700_sw3);
            binding.rankIcon.setImageResource(R.mipmap.personal_rank_second);
        } else if (holder.getAdapterPosition() == 2) {
            binding.rankBadge.setBackgroundResource(R.drawable.shape_oval_s4a99ff_sw3);
            binding.rankIcon.setImageResource(R.mipmap.personal_rank_third);
        } else {
            // Resource id 0 removes the background and a null drawable empties the icon. Rows are
            // recycled, so without this a former top-three row would keep its badge; a pending
            // position of -1 also lands here.
            binding.rankBadge.setBackgroundResource(0);
            binding.rankIcon.setImageDrawable(null);
        }
        // Runs for every position, after the background is set, using detailUrl as the source and
        // separate placeholder and error images.
        ImageLoader.loadRankImage(this.activity, item.detailUrl, binding.rankBadge, R.mipmap.personal_rank_placeholder, R.mipmap.personal_rank_error_placeholder);
        binding.nameText.setText(item.subtitle);
    }
}
