/*
 * Renders each ProductDetail as a relation row from the item_relation layout: an avatar image, the
 * subtitle as name, color as signature, and follow or unfollow buttons chosen by the favorite
 * flag.
 */
package app.ui.adapter3;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import b6.f_2;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import fq.d_2;

import image.ImageLoader;

import app.binding.RelationItemBinding;

import app.model3.ProductDetail;

public class RelationAdapter extends f_2<ProductDetail, BaseViewHolder> {

    public final Fragment fragment;

    public RelationAdapter(Fragment fragment) {
        super(R.layout.item_relation);
        this.fragment = fragment;
    }

    @Override
    public void I(@d_2 BaseViewHolder baseViewHolder, ProductDetail productDetail) {
        RelationItemBinding itemView = RelationItemBinding.bind(baseViewHolder.itemView);
        // The same placeholder drawable fills both resource slots passed after the target view.
        ImageLoader.load(fragment, productDetail.detailUrl, itemView.avatar,
                R.mipmap.personal_rank_placeholder, R.mipmap.personal_rank_placeholder);
        itemView.name.setText(productDetail.subtitle);
        // TextUtils.isEmpty is true for null as well as "", so a missing color shows as empty
        // text.
        itemView.sign.setText(TextUtils.isEmpty(productDetail.color) ? "" : productDetail.color);
        // Exactly one of follow and unfollow is visible, unfollow for a favorite; both are set
        // each time because holders are reused.
        if (productDetail.favorite) {
            itemView.follow.setVisibility(View.GONE);
            itemView.unfollow.setVisibility(View.VISIBLE);
        } else {
            itemView.follow.setVisibility(View.VISIBLE);
            itemView.unfollow.setVisibility(View.GONE);
        }
    }
}
