/*
 * Binds each UserInfo2 row of the item_comment_tag layout to a tag label: its text is the
 * nickname, and its background and text colour follow the item's selected flag.
 */
package app.adapter6;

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
    public void I(@d_2 BaseViewHolder helper, UserInfo2 item) {
        CommentTagBinding b = CommentTagBinding.bind(helper.itemView);
        // Selected gives shape_bt_follow with white text, unselected gives shape_c292c3d_c8 with
        // #a0a0a0 text; both branches set both properties, so a recycled row never keeps the other
        // look.
        if (item.selected) {
            b.tag.setBackgroundResource(R.drawable.shape_bt_follow);
            b.tag.setTextColor(Color.WHITE);
        } else {
            b.tag.setBackgroundResource(R.drawable.shape_c292c3d_c8);
            b.tag.setTextColor(Color.parseColor("#a0a0a0"));
        }
        b.tag.setText(item.nickname);
    }
}
