/*
 * Binds ranking entries to rows with a rank badge, a ring background, an avatar and a name. The
 * row's adapter position picks one of three badge and ring styles. Every other position has both
 * cleared so recycled rows do not keep an old badge. The avatar is loaded by the activity-bound
 * image loader.
 */
package app.country;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.ItemPersonalRankBinding;

import app.model3.ProductItem;

import image.ImageLoader;

import org.jetbrains.annotations.NotNull;

public class PersonalRankAdapter extends BaseQuickAdapter<ProductItem, BaseViewHolder> {
    public final Activity activity;

    public PersonalRankAdapter(Activity activity) {
        super(R.layout.item_personal_rank);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, ProductItem item) {
        ItemPersonalRankBinding bind = ItemPersonalRankBinding.bind(holder.itemView);
        // Position 1 takes the first-place badge and ring, position 0 the second and position 2
        // the third; later positions have both cleared. Positions count any header rows.
        if (holder.getAdapterPosition() == 1){
            bind.vRankBg.setBackgroundResource(R.drawable.shape_oval_s8890a6_sw3);
            bind.ivRank.setImageResource(R.mipmap.personal_rank_first);
        }else if (holder.getAdapterPosition() == 0){
            bind.vRankBg.setBackgroundResource(R.drawable.shape_oval_sffb700_sw3);
            bind.ivRank.setImageResource(R.mipmap.personal_rank_second);
        }else if (holder.getAdapterPosition() == 2){
            bind.vRankBg.setBackgroundResource(R.drawable.shape_oval_s4a99ff_sw3);
            bind.ivRank.setImageResource(R.mipmap.personal_rank_third);
        }else {
            // Resource id 0 removes the background, and a null drawable empties the badge, for
            // rows past the third.
            bind.vRankBg.setBackgroundResource(0);
            bind.ivRank.setImageDrawable(null);
        }

        // The avatar is loaded into vRankBg, the same view that just received the ring background.
        ImageLoader.loadRankAvatar(activity,item.detailUrl,bind.vRankBg,R.mipmap.personal_rank_placeholder,R.mipmap.personal_rank_error_placeholder);

        bind.tvName.setText(item.subtitle);

    }
}
