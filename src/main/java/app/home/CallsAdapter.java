/*
 * Binds each DetailBean row of a call list. The email becomes the displayed name, summary loads as
 * the avatar with a placeholder chosen by description, updateTime is shown after formatting, and
 * published drives the online marker.
 */
package app.home;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import binding.CallItemBinding;

import common.ImageHelper;
import common.TextFormatter;

import app.model3.DetailBean;

import nullness.NotNull;

import quickadapter.BaseQuickAdapter;

public class CallsAdapter extends BaseQuickAdapter<DetailBean, BaseViewHolder> {

    public CallsAdapter() {
        super(R.layout.item_calls);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, DetailBean item) {
        final CallItemBinding binding = CallItemBinding.bind(holder.itemView);

        binding.nameText.setText(item.email);
        // "1" picks the male placeholder, and any other value, null included, picks the female
        // one; the same drawable serves for both loading and error.
        int ph = "1".equals(item.description) ? R.drawable.header_img_male_registration_act : R.drawable.header_img_female_registration_act;

        ImageHelper.loadImage(getContext(), binding.avatarImage, item.summary, ph, ph);

        String text = TextFormatter.format(item.updateTime, true);
        binding.timeText.setText(text);
        // Both branches set the icon and the avatar's selected state, so a recycled row never
        // keeps the previous item's look.
        if (item.published) {
            binding.onlineIcon.setVisibility(View.VISIBLE);
            binding.avatarImage.setSelected(true);
        } else {
            binding.onlineIcon.setVisibility(View.GONE);
            binding.avatarImage.setSelected(false);
        }

    }
}
