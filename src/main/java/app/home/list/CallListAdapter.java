/*
 * Binds call-history rows from DetailBean items into the item_calls layout through a view binding,
 * filling in the name, avatar, formatted time and an online marker. Each bind sets both states of
 * every toggled view, because BaseQuickAdapter reuses row views across items.
 */
package app.home.list;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import app.binding.CallItemBinding;
import app.model3.DetailBean;
import app.util.ImageLoader;
import app.util.TextFormatter;

public class CallListAdapter extends BaseQuickAdapter<DetailBean, BaseViewHolder> {


    public CallListAdapter() {
        super(R.layout.item_calls);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, DetailBean item) {
        CallItemBinding binding = CallItemBinding.bind(holder.itemView);
        binding.nameText.setText(item.email);
        // A description of "1" picks the male header image, and any other value, null included,
        // picks the female one; the chosen image serves as both the loading placeholder and the
        // error image.
        int drawableResId = "1".equals(item.description) ? R.drawable.header_img_male_registration_act : R.drawable.header_img_female_registration_act;
        ImageLoader.loadImage(getContext(), binding.avatar, item.summary, drawableResId, drawableResId);
        String time = TextFormatter.formatTime(item.updateTime, true);
        binding.timeText.setText(time);
        // Both branches set the dot visibility and the avatar's selected state, so a recycled row
        // never keeps the previous item's online look.
        if (item.published) {
            binding.onlineDot.setVisibility(View.VISIBLE);
            binding.avatar.setSelected(true);
        } else {
            binding.onlineDot.setVisibility(View.GONE);
            binding.avatar.setSelected(false);
        }
    }
}
