/*
 * Renders each UserInfo2 as a tag from the item_comment_tag layout, styling it by its selected
 * flag.
 */
package app.ui.adapter3;

import android.graphics.Color;

import b6.f_2;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import fq.d_2;

import app.binding.CommentTagBinding;

import app.model3.UserInfo2;

public class CommentTagAdapter extends f_2<UserInfo2, BaseViewHolder> {

    public CommentTagAdapter() {
        super(R.layout.item_comment_tag);
    }

    @Override
    public void I(@d_2 BaseViewHolder baseViewHolder, UserInfo2 userInfo2) {
        CommentTagBinding itemView = CommentTagBinding.bind(baseViewHolder.itemView);
        // Each branch sets both background and text color, so a reused holder never keeps the
        // other state's styling; -1 is the ARGB int 0xFFFFFFFF, opaque white.
        if (userInfo2.selected) {
            itemView.tag.setBackgroundResource(R.drawable.shape_bt_follow);
            itemView.tag.setTextColor(-1);
        } else {
            itemView.tag.setBackgroundResource(R.drawable.shape_c292c3d_c8);
            itemView.tag.setTextColor(Color.parseColor("#a0a0a0"));
        }
        itemView.tag.setText(userInfo2.nickname);
    }
}
