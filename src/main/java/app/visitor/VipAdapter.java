/*
 * Binds VIP membership products to cards showing the number, an optional hint, the price and the
 * price text. The card whose k0 value equals selectedIndex is styled as selected.
 */
package app.visitor;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.VipItemBinding;
import app.model3.ProductSpec;
import b6.f_2;
import fq.d_2;

/**
 * 充值会员
 */
public class VipAdapter extends f_2<ProductSpec, BaseViewHolder> {

    /**
     * Index of the highlighted card; 0 highlights the first card until setSelectedIndex is called.
     */
    public int selectedIndex = 0;

    public VipAdapter() {
        super(R.layout.item_vip);
    }

    @Override
    public void I(@d_2 BaseViewHolder helper, ProductSpec productSpec) {

        VipItemBinding binding = VipItemBinding.bind(helper.itemView);
        binding.number.setText(productSpec.number);
        if (!TextUtils.isEmpty(productSpec.hint)) {
            binding.hint.setText(productSpec.hint);
            binding.hint.setVisibility(View.VISIBLE);
        }else {
            // A missing hint uses GONE, so the card gives up that space. DiamondAdapter uses
            // INVISIBLE instead.
            binding.hint.setVisibility(View.GONE);
        }
        // maxCount 0 hides both price views, and null or 1 shows them. Any other value leaves both
        // views as they already were.
        if (productSpec.maxCount != null && productSpec.maxCount == 0){
            binding.price.setVisibility(View.GONE);
            binding.priceText.setVisibility(View.GONE);
        } else if (productSpec.maxCount == null || productSpec.maxCount == 1){
            binding.price.setVisibility(View.VISIBLE);
            binding.priceText.setVisibility(View.VISIBLE);
        }

        binding.price.setText(productSpec.coverTitle + productSpec.caption);
        binding.priceText.setText(productSpec.priceText);
        int position = k0(productSpec);
        // Both branches set the price color and both card backgrounds, so a card never keeps the
        // other selection state.
        if (selectedIndex == position) {
            binding.price.setTextColor(R().getResources().getColor(R.color.white));
            binding.card.setBackgroundResource(R.drawable.shape_vip_item_bg_selected);
            binding.innerCard.setBackgroundResource(R.drawable.shape_vip_item_bg_inner_selected);
        } else {
            binding.price.setTextColor(R().getResources().getColor(R.color.m999999));
            binding.card.setBackgroundResource(R.drawable.shape_vip_item_bg_unselected);
            binding.innerCard.setBackgroundResource(R.drawable.shape_vip_item_bg_inner_unselected);
        }
    }

    public void setSelectedIndex(int position) {
        selectedIndex = position;
        // A full refresh redraws both the previously selected card and the newly selected one.
        notifyDataSetChanged();
    }
}
