/*
 * Lists ProductDetail items in item_relation rows, each with an image loaded through ImageLoader
 * against the supplied Fragment, subtitle and colour texts, and either a favourite button or a
 * favourited label.
 */
package adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.binding.RelationItemBinding;
import app.model3.ProductDetail;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import image.ImageLoader;

public class RelationAdapter extends BaseQuickAdapter<ProductDetail, BaseViewHolder> {
    /**
     * Passed to ImageLoader with each image, so image loads are made against this fragment.
     */
    public final Fragment fragment;
    public RelationAdapter(Fragment fragment) {
        super(R.layout.item_relation);
        this.fragment = fragment;
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, ProductDetail data) {
        RelationItemBinding binding = RelationItemBinding.bind(baseViewHolder.itemView);
        ImageLoader.loadImage(fragment,data.detailUrl,binding.image, R.mipmap.personal_rank_placeholder, R.mipmap.personal_rank_placeholder);
        binding.subtitleText.setText(data.subtitle);
        // TextUtils.isEmpty covers both null and "", so a missing colour shows as empty text.
        binding.colorText.setText(TextUtils.isEmpty(data.color) ? "" : data.color);
        // Exactly one of the button and the label is visible. Both are set in each branch because
        // recycled rows keep the visibility they had before.
        if (data.favorite){
            binding.favoriteButton.setVisibility(View.GONE);
            binding.favoritedLabel.setVisibility(View.VISIBLE);
        }else {
            binding.favoriteButton.setVisibility(View.VISIBLE);
            binding.favoritedLabel.setVisibility(View.GONE);
        }
    }
}
