/*
 * Shows VIP ProductSpec options as selectable cards. Each card has a title from number, an
 * optional hint, a price built through AppendStringUtil from coverTitle and caption, and a
 * priceText line. Its selected or unselected styling is keyed on selectedPosition.
 */
package app.vip.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import app.binding.VipItemBinding;
import app.model3.ProductSpec;
import app.personal.adapter.AppendStringUtil;

public class VipAdapter extends BaseQuickAdapter<ProductSpec, BaseViewHolder> {

    /**
     * Row index drawn as selected, starting with the first row. setSelectedPosition changes it and
     * redraws all rows.
     */
    public int selectedPosition = 0;

    public VipAdapter() {
        super(R.layout.item_vip);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ProductSpec item) {
        final VipItemBinding binding = VipItemBinding.bind(helper.itemView);
        binding.title.setText(item.number);
        if (!TextUtils.isEmpty(item.hint)) {
            binding.hint.setText(item.hint);
            binding.hint.setVisibility(View.VISIBLE);
        } else {
            // GONE, rather than the diamond list's INVISIBLE, so cards without a hint collapse
            // that space.
            binding.hint.setVisibility(View.GONE);
        }
        // The same maxCount rule as the diamond list, applied to both price views: 0 hides them,
        // null or 1 shows them, and other values leave them as they were.
        if (item.maxCount != null && item.maxCount == 0) {
            binding.price.setVisibility(View.GONE);
            binding.priceText.setVisibility(View.GONE);
        } else if (item.maxCount == null || item.maxCount == 1) {
            binding.price.setVisibility(View.VISIBLE);
            binding.priceText.setVisibility(View.VISIBLE);
        }
        // A StringBuilder holding coverTitle is passed with caption and the price view to
        // AppendStringUtil, which sets the price text.
        AppendStringUtil.appendAndSetText(new StringBuilder().append(item.coverTitle), item.caption, binding.price);
        binding.priceText.setText(item.priceText);
        // The selected card gets white price text and the selected backgrounds; every other card
        // gets m999999 text and the unselected ones. All three properties are reset on each
        // rebind.
        if (selectedPosition == getItemPosition(item)) {
            binding.price.setTextColor(getContext().getResources().getColor(R.color.white));
            binding.background.setBackgroundResource(R.drawable.shape_vip_item_bg_selected);
            binding.innerBackground.setBackgroundResource(R.drawable.shape_vip_item_bg_inner_selected);
        } else {
            binding.price.setTextColor(getContext().getResources().getColor(R.color.m999999));
            binding.background.setBackgroundResource(R.drawable.shape_vip_item_bg_unselected);
            binding.innerBackground.setBackgroundResource(R.drawable.shape_vip_item_bg_inner_unselected);
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds all rows so the previous card loses its selected styling.
        notifyDataSetChanged();
    }
}
