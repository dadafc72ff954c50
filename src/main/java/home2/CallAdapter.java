/*
 * Binds call-history rows: a name, an avatar with a gender-dependent placeholder, a formatted
 * time, and a VIP marker tied to the avatar's selected state.
 */
package home2;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import app.binding.CallItemBinding;
import app.model3.DetailBean;
import util.ImageLoader;
import util.TextFormatter;

/**
 * 通话
 */
public class CallAdapter extends BaseQuickAdapter<DetailBean, BaseViewHolder> {

    public CallAdapter() {
        super(R.layout.item_calls);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, DetailBean item) {
        CallItemBinding binding = CallItemBinding.bind(helper.itemView);
        binding.tvName.setText(item.email);
        int placeholder;
        // "1" picks the male header image, and any other value, including null, picks the female
        // one. The same drawable serves as both placeholder and error image.
        if ("1".equals(item.description)) {
            placeholder = R.drawable.header_img_male_registration_act;
        } else {
            placeholder = R.drawable.header_img_female_registration_act;
        }
        ImageLoader.loadImage(getContext(), binding.ivAvatar, item.summary, placeholder, placeholder);
        String result = TextFormatter.format(item.updateTime, true);
        binding.tvDuration.setText(result);
        // Both branches set the icon and the selected state, so a recycled row drops the previous
        // item's VIP look. The selected state lets state-aware drawables on the avatar react.
        if (item.published) {
            binding.ivVip.setVisibility(View.VISIBLE);
            binding.ivAvatar.setSelected(true);
        } else {
            binding.ivVip.setVisibility(View.GONE);
            binding.ivAvatar.setSelected(false);
        }

    }
}
