/*
 * Binds VIP subscription plans as selectable cards showing duration, an optional hint, amount and
 * price text. selectedIndex marks the highlighted card. setSelectedIndex stores a new index and
 * rebinds every row, so the previous card returns to unselected styling.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.VipItemBinding;

import app.model3.ProductSpec;

import app.personal.adapter.AppendStringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.jetbrains.annotations.NotNull;

public class VipAdapter extends BaseQuickAdapter<ProductSpec, BaseViewHolder> {
    /**
     * Defaults to 0, highlighting the first plan until another is chosen.
     */
    public int selectedIndex = 0;

    public VipAdapter() {
        super(R.layout.item_vip);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, ProductSpec item) {
        VipItemBinding binding = VipItemBinding.bind(holder.itemView);
        binding.numberView.setText(item.number);
        if (!TextUtils.isEmpty(item.hint)) {
            binding.hintView.setText(item.hint);
            binding.hintView.setVisibility(View.VISIBLE);
        } else {
            // GONE collapses the hint's space when a plan has no hint.
            binding.hintView.setVisibility(View.GONE);
        }
        // maxCount 0 hides both the amount and the price, and null or 1 shows them. Any other
        // value leaves them as the recycled row had them.
        if (item.maxCount != null && item.maxCount == 0) {
            binding.amountView.setVisibility(View.GONE);
            binding.priceView.setVisibility(View.GONE);
        } else if (item.maxCount == null || item.maxCount == 1) {
            binding.amountView.setVisibility(View.VISIBLE);
            binding.priceView.setVisibility(View.VISIBLE);
        }
        // The amount text starts from coverTitle, and AppendStringUtil appends caption before
        // setting the result on amountView.
        AppendStringUtil.appendAndSetText(new StringBuilder().append(item.coverTitle), item.caption, binding.amountView);
        binding.priceView.setText(item.priceText);
        // The selected card gets white amount text and the selected backgrounds. Both branches set
        // all three properties so that recycled cards do not keep old styling.
        if (selectedIndex == getItemPosition(item)) {
            binding.amountView.setTextColor(getContext().getResources().getColor(R.color.white));
            binding.outerBackground.setBackgroundResource(R.drawable.shape_vip_item_bg_selected);
            binding.innerBackground.setBackgroundResource(R.drawable.shape_vip_item_bg_inner_selected);
        } else {
            binding.amountView.setTextColor(getContext().getResources().getColor(R.color.m999999));
            binding.outerBackground.setBackgroundResource(R.drawable.shape_vip_item_bg_unselected);
            binding.innerBackground.setBackgroundResource(R.drawable.shape_vip_item_bg_inner_unselected);
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }
}
