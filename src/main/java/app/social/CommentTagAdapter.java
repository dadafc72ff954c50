/*
 * Renders each UserInfo2 as a tag chip in a BaseQuickAdapter list, styling it by the item's
 * selected flag and labelling it with the nickname.
 */
package app.social;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import app.binding.CommentTagBinding;

import app.model3.UserInfo2;

public class CommentTagAdapter extends BaseQuickAdapter<UserInfo2, BaseViewHolder> {
	public CommentTagAdapter() {
		super(R.layout.item_comment_tag);
	}

	@Override
	public void convert(@NotNull BaseViewHolder holder, UserInfo2 item) {
		// Both branches below set the background and the text colour, so a recycled row never
		// keeps the look of its earlier item.
		CommentTagBinding binding = CommentTagBinding.bind(holder.itemView);
		if (item.selected) {
			binding.tagView.setBackgroundResource(R.drawable.shape_bt_follow);
			binding.tagView.setTextColor(Color.WHITE);
		} else {
			binding.tagView.setBackgroundResource(R.drawable.shape_c292c3d_c8);
			binding.tagView.setTextColor(Color.parseColor("#a0a0a0"));
		}
		binding.tagView.setText(item.nickname);
	}
}
