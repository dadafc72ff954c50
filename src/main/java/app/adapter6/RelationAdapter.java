/*
 * Binds ProductDetail rows of the item_relation layout. The avatar loads from detailUrl with a
 * placeholder, the name shows subtitle and the sign shows color. The favorite flag picks whether
 * the follow or the unfollow view is shown.
 */
package app.adapter6;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import b6.f_2;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import fq.d_2;

import app.binding.RelationItemBinding;

import app.model3.ProductDetail;

import app.image.ImageLoader;

public class RelationAdapter extends f_2<ProductDetail, BaseViewHolder> {

    /**
     * Passed as the first argument to ImageLoader.load on every bind.
     */
    public final Fragment fragment;

    public RelationAdapter(Fragment fragment) {
        super(R.layout.item_relation);
        this.fragment = fragment;
    }

    @Override
    public void I(@d_2 BaseViewHolder helper, ProductDetail levelRankVo) {
        RelationItemBinding b = RelationItemBinding.bind(helper.itemView);
        ImageLoader.load(fragment, levelRankVo.detailUrl, b.avatar, R.mipmap.personal_rank_placeholder, R.mipmap.personal_rank_placeholder);
        b.name.setText(levelRankVo.subtitle);
        // A null or empty color is shown as an empty string.
        b.sign.setText(TextUtils.isEmpty(levelRankVo.color) ? "" : levelRankVo.color);
        // Exactly one of follow and unfollow is visible: favorite true shows unfollow, false shows
        // follow.
        if (levelRankVo.favorite) {
            b.follow.setVisibility(View.GONE);
            b.unfollow.setVisibility(View.VISIBLE);
        } else {
            b.follow.setVisibility(View.VISIBLE);
            b.unfollow.setVisibility(View.GONE);
        }
    }
}
