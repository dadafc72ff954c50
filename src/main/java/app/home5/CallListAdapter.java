/*
 * Binds DetailBean records into rows of a quick-adapter list. Each row shows the email as its
 * name, an avatar with a gender-based placeholder, a formatted update time, and a badge that the
 * published flag turns on or off.
 */
package app.home5;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.CallItemBinding;

import app.model3.DetailBean;

import adapter.BaseQuickAdapter;

import annotations.NonNull;

import util.ImageLoader;
import util.TextFormatter;

public class CallListAdapter
        extends BaseQuickAdapter<DetailBean, BaseViewHolder> {

    public CallListAdapter() {
        super(R.layout.item_calls);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, DetailBean detailBean) {
        CallItemBinding binding = CallItemBinding.bind(baseViewHolder.itemView);
        binding.nameText.setText(detailBean.email);

        int picResId;
        // Only the exact string "1" selects the male placeholder; null or any other value gets the
        // female one.
        if ("1".equals(detailBean.description)){
            picResId = R.drawable.header_img_male_registration_act;
        } else {
            picResId = R.drawable.header_img_female_registration_act;
        }

        ImageLoader.load(getContext(), binding.avatarImage, detailBean.summary, picResId, picResId);
        String timeStr = TextFormatter.format(detailBean.updateTime, true);
        binding.timeText.setText(timeStr);

        // Both branches set visibility and selected state, so a recycled row never keeps the
        // previous item's badge or selection.
        if (detailBean.published){
            binding.badge.setVisibility(View.VISIBLE);
            binding.avatarImage.setSelected(true);
        } else {
            binding.badge.setVisibility(View.GONE);
            binding.avatarImage.setSelected(false);
        }
    }
}
