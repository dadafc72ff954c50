/*
 * Binds each UserInfo2 item into an item_comment_tag row, styling its tag text by the item's
 * selected flag and showing the item's nickname.
 */
package app.adapter3;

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
    public void I(@d_2 BaseViewHolder viewHolder, UserInfo2 item) {
        CommentTagBinding tb = CommentTagBinding.bind(viewHolder.itemView);
        // Both branches set the background and the text colour together, so a recycled row never
        // keeps the previous item's selected look.
        if (item.selected) {
            tb.tagText.setBackgroundResource(R.drawable.shape_bt_follow);
            tb.tagText.setTextColor(Color.WHITE);
        } else {
            tb.tagText.setBackgroundResource(R.drawable.shape_c292c3d_c8);
            tb.tagText.setTextColor(Color.parseColor("#a0a0a0"));
        }
        tb.tagText.setText(item.nickname);
    }
}
