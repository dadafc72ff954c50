/*
 * Binds each UserInfo2 item to an item_comment_tag row, showing its nickname as a tag whose
 * background and text colour depend on the item's selected flag.
 */
package app.adapter5;

import android.graphics.Color;

import app.binding.CommentTagBinding;
import app.model3.UserInfo2;

import listadapter.BaseItemAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import annotation.NonNull;

public class CommentTagAdapter extends BaseItemAdapter<UserInfo2, BaseViewHolder> {

    public CommentTagAdapter() {
        super(R.layout.item_comment_tag);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, UserInfo2 item) {
        // The binding is made again on every convert call. Each branch sets both the background
        // and the text colour, so a recycled row never keeps the look of the item it showed
        // before.
        CommentTagBinding commentTagBinding = CommentTagBinding.bind(holder.itemView);

        if (item.selected) {
            commentTagBinding.tag.setBackgroundResource(R.drawable.shape_bt_follow);
            commentTagBinding.tag.setTextColor(Color.WHITE);
        } else {
            commentTagBinding.tag.setBackgroundResource(R.drawable.shape_c292c3d_c8);
            commentTagBinding.tag.setTextColor(Color.parseColor("#a0a0a0"));
        }

        commentTagBinding.tag.setText(item.nickname);
    }
}
