/*
 * Binds a ranking strip of ProductItem rows, each with a circular avatar loaded from detailUrl and
 * a name taken from subtitle. The adapter position picks a coloured oval ring behind the avatar
 * and a medal image. Only the first three positions get this styling; all later rows are plain.
 */
package app.home2;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import app.binding.ItemPersonalRankBinding;
import app.image.ImageLoader;
import app.model3.ProductItem;

public class PersonalRankAdapter extends BaseQuickAdapter<ProductItem, BaseViewHolder> {

    public final Activity activity;

    public PersonalRankAdapter(Activity activity) {
        super(R.layout.item_personal_rank);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ProductItem item) {
        ItemPersonalRankBinding itemPersonalRankBinding = ItemPersonalRankBinding.bind(helper.itemView);
        // Only positions 0, 1 and 2 set the ring and badge. Position 1 gets the first-place badge
        // and position 0 the second-place one. Rows from position 3 on clear both.
        if (helper.getAdapterPosition() == 1) {
            itemPersonalRankBinding.ivAvatar.setBackgroundResource(R.drawable.shape_oval_s8890a6_sw3);
            itemPersonalRankBinding.ivRank.setImageResource(R.mipmap.personal_rank_first);
        } else if (helper.getAdapterPosition() == 0) {
            itemPersonalRankBinding.ivAvatar.setBackgroundResource(R.drawable.shape_oval_sffb700_sw3);
            itemPersonalRankBinding.ivRank.setImageResource(R.mipmap.personal_rank_second);
        } else if (helper.getAdapterPosition() == 2) {
            itemPersonalRankBinding.ivAvatar.setBackgroundResource(R.drawable.shape_oval_s4a99ff_sw3);
            itemPersonalRankBinding.ivRank.setImageResource(R.mipmap.personal_rank_third);
        } else {
            // Clearing the background with resource 0 and the medal with null is needed because
            // views are recycled. Without it, a view that once showed a top-three row would keep
            // its ring and medal.
            itemPersonalRankBinding.ivAvatar.setBackgroundResource(0);
            itemPersonalRankBinding.ivRank.setImageDrawable(null);
        }
        // The ring is the ImageView's background and the circle-cropped avatar is its image, so
        // the ring stays visible around the picture. A separate placeholder is shown if the load
        // fails.
        ImageLoader.loadCircleImage(activity, item.detailUrl, itemPersonalRankBinding.ivAvatar, R.mipmap.personal_rank_placeholder, R.mipmap.personal_rank_error_placeholder);
        itemPersonalRankBinding.tvName.setText(item.subtitle);
    }
}
