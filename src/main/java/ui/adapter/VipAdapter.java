/*
 * Renders VIP plan rows with a number, an optional hint, a price and a price text, and highlights
 * the row whose position equals selectedPosition. setSelectedPosition changes that state and
 * rebinds every row, so only one row keeps the selected look.
 */
package ui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import androidx.annotation.NonNull;

import app.binding.VipItemBinding;

import app.model3.ProductSpec;

import app.personal.adapter.AppendStringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class VipAdapter extends BaseQuickAdapter<ProductSpec, BaseViewHolder> {

    /**
     * Starts at 0, so the first plan is highlighted before any tap.
     */
    public int selectedPosition=0;
    public VipAdapter() {
        super(R.layout.item_vip);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, ProductSpec itemEntry) {
        VipItemBinding binding = VipItemBinding.bind(baseViewHolder.itemView);
        binding.tvNumber.setText(itemEntry.number);
        if(!TextUtils.isEmpty(itemEntry.hint)){
            binding.tvHint.setText(itemEntry.hint);
            binding.tvHint.setVisibility(View.VISIBLE);
        }else{
            // GONE here, unlike the diamond rows, so rows without a hint collapse.
            binding.tvHint.setVisibility(View.GONE);
        }
        // 0 hides both price views, and null or any other value shows both.
        if(itemEntry.maxCount!=null && itemEntry.maxCount==0) {
            binding.tvPrice.setVisibility(View.GONE);
            binding.tvPriceText.setVisibility(View.GONE);
        } else {
            binding.tvPrice.setVisibility(View.VISIBLE);
            binding.tvPriceText.setVisibility(View.VISIBLE);
        }
        // The price is coverTitle with caption appended, written to tvPrice by AppendStringUtil;
        // it is set even when the price views are hidden.
        AppendStringUtil.appendAndSetText((new StringBuilder().append(itemEntry.coverTitle)), itemEntry.caption, binding.tvPrice);
        binding.tvPriceText.setText(itemEntry.priceText);
        // Both branches set the text colour and both backgrounds because recycled rows keep their
        // last look; with selectedPosition 2, only row 2 gets white text and the selected
        // backgrounds.
        if(selectedPosition==getItemPosition(itemEntry)){
            binding.tvPrice.setTextColor(getContext().getResources().getColor(R.color.white));
            binding.layoutItem.setBackgroundResource(R.drawable.shape_vip_item_bg_selected);
            binding.layoutInner.setBackgroundResource(R.drawable.shape_vip_item_bg_inner_selected);
        }else{
            binding.tvPrice.setTextColor(getContext().getResources().getColor(R.color.m999999));
            binding.layoutItem.setBackgroundResource(R.drawable.shape_vip_item_bg_unselected);
            binding.layoutInner.setBackgroundResource(R.drawable.shape_vip_item_bg_inner_unselected);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Needed because convert reads selectedPosition only while a row is being bound.
        notifyDataSetChanged();
    }
}
