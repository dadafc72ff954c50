/*
 * Binds DetailBean call records into item_calls rows, showing the name, a gender-based default
 * avatar, the formatted call time and a selection mark.
 */
package app.home6;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.CallItemBinding;

import app.model3.DetailBean;

import b6.f_2;

import fq.d_2;

import utils.ImageLoader;
import utils.TextFormatter;

public class CallsAdapter extends f_2<DetailBean, BaseViewHolder> {

    public CallsAdapter() {
        super(R.layout.item_calls);
    }

    @Override
    public void I(@d_2 BaseViewHolder helper, DetailBean item) {

        CallItemBinding binding = CallItemBinding.bind(helper.itemView);
        binding.nameText.setText(item.name);
        // Gender "1" picks the male default image and anything else the female one. The same
        // drawable is passed for both drawable arguments of ImageLoader.load.
        int ds = "1".equals(item.gender) ?
                R.drawable.header_img_male_registration_act : R.drawable.header_img_female_registration_act;
        ImageLoader.load(R(), binding.avatarImage, item.avatar, ds, ds);
        String dateTime = TextFormatter.formatDateTime(item.callTime, true);
        binding.timeText.setText(dateTime);
        // Both branches set the mark and the avatar's selected state, so a recycled row never
        // shows the previous item's selection. GONE removes the mark from the layout.
        if (item.selected) {
            binding.selectedMark.setVisibility(View.VISIBLE);
            binding.avatarImage.setSelected(true);
        } else {
            binding.selectedMark.setVisibility(View.GONE);
            binding.avatarImage.setSelected(false);
        }
    }
}
