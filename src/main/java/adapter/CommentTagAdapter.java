/*
 * Renders each UserInfo2 as a nickname tag in item_comment_tag, styling the tag by its selected
 * flag.
 */
package adapter;

import android.graphics.Color;

import app.binding.CommentTagBinding;
import app.model3.UserInfo2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

public class CommentTagAdapter extends BaseQuickAdapter<UserInfo2, BaseViewHolder> {
    public CommentTagAdapter() {
        super(R.layout.item_comment_tag);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, UserInfo2 data) {
        // The binding is bound to the item view on every call rather than being kept on the
        // holder.
        CommentTagBinding binding= CommentTagBinding.bind(baseViewHolder.itemView);
        // Both branches set the background and the text colour, because a reused holder would
        // otherwise keep the style of the tag it showed before.
        if(data.selected){
            binding.tagText.setBackgroundResource(R.drawable.shape_bt_follow);
            binding.tagText.setTextColor(Color.WHITE);
        }else{
            binding.tagText.setBackgroundResource(R.drawable.shape_c292c3d_c8);
            binding.tagText.setTextColor(Color.parseColor("#a0a0a0"));
        }

        binding.tagText.setText(data.nickname);
    }
}
