/*
 * Binds ProductItem rows into ranking list items. The first three adapter positions get a coloured
 * avatar ring and a rank badge, and later rows have both cleared. On every row the avatar image is
 * loaded through ImageLoader with the held Activity, using placeholder and error images, and the
 * name text comes from the item's subtitle.
 */
package app.list;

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
        // The binding is rebuilt from the holder's itemView on every convert call, so the holder
        // stores no binding field.
        ItemPersonalRankBinding b = ItemPersonalRankBinding.bind(helper.itemView);
        // Positions 0 to 2 get a coloured ring and a badge. Position 1 takes the first-place icon
        // and position 0 the second-place one. Rows from position 3 on have the ring and badge cleared here.
        if (helper.getAdapterPosition() == 1) {
            b.avatar.setBackgroundResource(R.drawable.shape_oval_s8890a6_sw3);
            b.rankIcon.setImageResource(R.mipmap.personal_rank_first);
        } else if (helper.getAdapterPosition() == 0) {
            b.avatar.setBackgroundResource(R.drawable.shape_oval_sffb700_sw3);
            b.rankIcon.setImageResource(R.mipmap.personal_rank_second);
        } else if (helper.getAdapterPosition() == 2) {
            b.avatar.setBackgroundResource(R.drawable.shape_oval_s4a99ff_sw3);
            b.rankIcon.setImageResource(R.mipmap.personal_rank_third);
        } else {
            // Clearing is needed because a recycled holder may last have shown a top-three row.
            // Without it, that row's ring and badge would stay on later rows.
            b.avatar.setBackgroundResource(0);
            b.rankIcon.setImageDrawable(null);
        }

        // Runs for every position; the ring set above stays as the view's background while
        // item.detailUrl loads into the avatar.
        ImageLoader.loadImage(activity, item.detailUrl, b.avatar, R.mipmap.personal_rank_placeholder, R.mipmap.personal_rank_error_placeholder);
        b.nameText.setText(item.subtitle);
    }
}
