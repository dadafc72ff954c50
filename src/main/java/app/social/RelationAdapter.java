/*
 * Renders ProductDetail rows with an avatar, a name and a sign line, and shows either the follow
 * or the unfollow control depending on the favorite flag.
 */
package app.social;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import app.binding.RelationItemBinding;

import image.ImageLoader;

import app.model3.ProductDetail;

public class RelationAdapter extends BaseQuickAdapter<ProductDetail, BaseViewHolder> {
	/**
	 * The fragment passed to ImageLoader.load for every row's avatar.
	 */
	public final Fragment hostFragment;

	public RelationAdapter(Fragment fragment) {
		super(R.layout.item_relation);
		this.hostFragment = fragment;
	}

	@Override
	public void convert(@NotNull BaseViewHolder holder, ProductDetail item) {
		RelationItemBinding binding = RelationItemBinding.bind(holder.itemView);
		ImageLoader.load(hostFragment, item.detailUrl, binding.avatar, R.mipmap.personal_rank_placeholder, R.mipmap.personal_rank_placeholder);
		binding.name.setText(item.subtitle);
		// A null or empty color value shows as an empty sign line.
		binding.sign.setText(TextUtils.isEmpty(item.color)?"":item.color);
		// Both branches set both visibilities, so a recycled row never shows both controls or
		// neither.
		if(item.favorite){
			binding.follow.setVisibility(View.GONE);
			binding.unfollow.setVisibility(View.VISIBLE);
		}else{
			binding.follow.setVisibility(View.VISIBLE);
			binding.unfollow.setVisibility(View.GONE);
		}
	}
}
