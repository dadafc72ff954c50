package app.home.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import bindings.CallItemBinding;
import model.CallInfo;

import b6.f_2;

import fq.d_2;

import utils.ImageUtils;
import utils.TextFormatter;

public class CallAdapter extends f_2<CallInfo, BaseViewHolder> {
    public CallAdapter() {
        super(R.layout.item_calls);
    }

    @Override
    public void I(@d_2 BaseViewHolder helper, CallInfo item) {
        CallItemBinding binding = CallItemBinding.bind(helper.itemView);
        binding.tvName.setText(item.nickname);
        // The female placeholder is the default. Only a gender of exactly "1" switches to the male
        // one, so null or any other value keeps the female placeholder.
        int dstPlaceHolder = R.drawable.header_img_female_registration_act;
        if ("1".equals(item.gender)) {
            dstPlaceHolder = R.drawable.header_img_male_registration_act;
        }
        ImageUtils.load(R(), binding.ivAvatar, item.avatar, dstPlaceHolder, dstPlaceHolder);

        String createTime = TextFormatter.formatTime(item.time, true);
        binding.tvTime.setText(createTime);
        // Both branches set visibility and selection, so a recycled row never keeps the previous
        // item's called state.
        if (item.called) {
            binding.callIndicator.setVisibility(View.VISIBLE);
            binding.ivAvatar.setSelected(true);
        } else {
            binding.callIndicator.setVisibility(View.GONE);
            binding.ivAvatar.setSelected(false);
        }
    }
}
