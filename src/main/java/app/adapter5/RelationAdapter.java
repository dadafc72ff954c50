/*
 * Fills item_relation rows from ProductDetail items. Each row gets an image from detailUrl, loaded
 * through ImageLoader with the stored fragment, plus the subtitle as the name and the color field
 * as the sign line. A follow or an unfollow control is shown, picked by the favorite flag.
 */
package app.adapter5;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.binding.RelationItemBinding;
import app.model3.ProductDetail;

import listadapter.BaseItemAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import annotation.NonNull;

import image.ImageLoader;

public class RelationAdapter extends BaseItemAdapter<ProductDetail, BaseViewHolder> {

    public final Fragment fragment;

    public RelationAdapter(Fragment fragment) {
        super(R.layout.item_relation);
        this.fragment = fragment;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ProductDetail item) {
        RelationItemBinding relationItemBinding = RelationItemBinding.bind(holder.itemView);

        ImageLoader.load(fragment, item.detailUrl, relationItemBinding.avatar, R.mipmap.personal_rank_placeholder, R.mipmap.personal_rank_placeholder);
        relationItemBinding.name.setText(item.subtitle);
        // A null or empty color becomes an empty string, so a recycled row's earlier sign text is
        // always overwritten.
        relationItemBinding.sign.setText(TextUtils.isEmpty(item.color) ? "" : item.color);

        // Exactly one of the two controls is visible: favorite shows unfollow, anything else shows
        // follow.
        if (item.favorite) {
            relationItemBinding.follow.setVisibility(View.GONE);
            relationItemBinding.unfollow.setVisibility(View.VISIBLE);
        } else {
            relationItemBinding.follow.setVisibility(View.VISIBLE);
            relationItemBinding.unfollow.setVisibility(View.GONE);
        }
    }
}
