/*
 * Binds a ProductSpec to a VIP plan card showing its number, optional hint, title and price, and
 * styles the one card whose k0 value equals selectedPosition as selected.
 */
package adapter2;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.VipItemBinding;

import app.model3.ProductSpec;

import app.personal.adapter.AppendStringUtil;

public class VipAdapter extends b6.f_2<ProductSpec, BaseViewHolder> {

    /**
     * Starts at 0, so the first plan is highlighted until another is chosen.
     */
    public int selectedPosition = 0;

    public VipAdapter() {
        super(R.layout.item_vip);
    }

    @Override
    public void I(@fq.d_2 BaseViewHolder helper, ProductSpec item) {
        VipItemBinding binding = VipItemBinding.bind(helper.itemView);

        binding.numberView.setText(item.number);

        if (!TextUtils.isEmpty(item.hint)) {
            binding.hintView.setText(item.hint);
            binding.hintView.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the hint's space, unlike an INVISIBLE hint.
            binding.hintView.setVisibility(View.GONE);
        }

        // maxCount 0 hides title and price, while null or 1 shows both; any other value leaves
        // their visibility as the previous bind of this view set it.
        if (item.maxCount != null && item.maxCount == 0) {
            binding.titleView.setVisibility(View.GONE);
            binding.priceView.setVisibility(View.GONE);
        } else if (item.maxCount == null || item.maxCount == 1) {
            binding.titleView.setVisibility(View.VISIBLE);
            binding.priceView.setVisibility(View.VISIBLE);
        }
        // Passes a builder seeded with coverTitle, together with the caption and the title view,
        // to the helper that sets the title text.
        AppendStringUtil.appendAndSetText(new StringBuilder().append(item.coverTitle), item.caption, binding.titleView);
        binding.priceView.setText(item.priceText);

        // Selected and unselected branches both set text colour and both backgrounds, so a reused
        // card never keeps the other look.
        if (selectedPosition == k0(item)) {

            binding.titleView.setTextColor(R().getResources().getColor(R.color.white));
            binding.container.setBackgroundResource(R.drawable.shape_vip_item_bg_selected);
            binding.innerContainer.setBackgroundResource(R.drawable.shape_vip_item_bg_inner_selected);
        } else {
            binding.titleView.setTextColor(R().getResources().getColor(R.color.m999999));
            binding.container.setBackgroundResource(R.drawable.shape_vip_item_bg_unselected);
            binding.innerContainer.setBackgroundResource(R.drawable.shape_vip_item_bg_inner_unselected);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row so the highlight moves from the old card to the new one.
        notifyDataSetChanged();
    }
}
