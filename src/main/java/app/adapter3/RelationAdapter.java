/*
 * Fills item_relation rows from ProductDetail items. The image at detailUrl is loaded into the
 * avatar through ImageLoader, tied to the given fragment, and subtitle and color fill the two text
 * fields. The favorite flag picks whether the follow or the unfollow view shows.
 */
package app.adapter3;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import b6.f_2;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import fq.d_2;

import app.binding.RelationItemBinding;

import app.model3.ProductDetail;

import image.ImageLoader;

public class RelationAdapter extends f_2<ProductDetail, BaseViewHolder> {

    /**
     * Kept for the adapter's lifetime and handed to ImageLoader.load on each bind.
     */
    public final Fragment fragment;

    public RelationAdapter(Fragment fragment) {
        super(R.layout.item_relation);
        this.fragment = fragment;
    }

    @Override
    public void I(@d_2 BaseViewHolder baseViewHolder, ProductDetail productDetail) {
        RelationItemBinding rb = RelationItemBinding.bind(baseViewHolder.itemView);
        ImageLoader.load(fragment, productDetail.detailUrl, rb.avatar, R.mipmap.personal_rank_placeholder, R.mipmap.personal_rank_placeholder);
        rb.name.setText(productDetail.subtitle);
        // A null or empty color becomes an empty string, which clears any text left from a
        // recycled row.
        rb.sign.setText(TextUtils.isEmpty(productDetail.color) ? "" : productDetail.color);

        // Exactly one of follow and unfollow is visible after each bind.
        if (productDetail.favorite) {
            rb.follow.setVisibility(View.GONE);
            rb.unfollow.setVisibility(View.VISIBLE);
        } else {
            rb.follow.setVisibility(View.VISIBLE);
            rb.unfollow.setVisibility(View.GONE);
        }
    }
}
