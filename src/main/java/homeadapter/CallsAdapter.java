/*
 * Fills each call-history row from a DetailBean through view binding: the name, an avatar, a
 * formatted time and a selected marker. The constructor fixes the layout at item_calls, and
 * BaseQuickAdapter calls convert for each item it shows.
 */
package homeadapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.CallItemBinding;
import app.model3.DetailBean;

import androidx.annotation.NonNull;

import image.ImageLoader;
import util.TextFormatter;

public class CallsAdapter extends BaseQuickAdapter<DetailBean, BaseViewHolder> {

    public CallsAdapter() {
        super(R.layout.item_calls);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, DetailBean item) {
        CallItemBinding binding = CallItemBinding.bind(helper.itemView);
        binding.nameView.setText(item.email);

        // A description of "1" picks the male header drawable and anything else, null included,
        // picks the female one; the same id is passed to the loader twice.
        int headImg = "1".equals(item.description) ? R.drawable.header_img_male_registration_act : R.drawable.header_img_female_registration_act;
        ImageLoader.load(getContext(), binding.avatarView, item.summary, headImg, headImg);

        String dataTimeStr = TextFormatter.format(item.updateTime, true);
        binding.timeView.setText(dataTimeStr);

        // Both branches set the marker and the avatar's selected state, so a recycled row never
        // keeps the previous item's value.
        if (item.published) {
            binding.selectedView.setVisibility(View.VISIBLE);
            binding.avatarView.setSelected(true);
        } else {
            binding.selectedView.setVisibility(View.GONE);
            binding.avatarView.setSelected(false);
        }
    }
}
