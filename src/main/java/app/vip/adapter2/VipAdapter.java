/*
 * Lists VIP product plans and highlights one selected plan. Each bind sets the title, an optional
 * hint, the price and cover text, and the selected or unselected backgrounds. The selection is
 * kept in selectedPosition and changed through setSelectedPosition.
 */
package app.vip.adapter2;

import android.text.TextUtils;
import android.view.View;

import app.binding.VipItemBinding;
import app.model3.ProductSpec;
import app.personal.adapter.AppendStringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

public class VipAdapter extends BaseQuickAdapter<ProductSpec, BaseViewHolder> {

    /**
     * Defaults to 0, so the first plan appears selected until changed.
     */
    public int selectedPosition = 0;

    public VipAdapter() {
        super(R.layout.item_vip);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, ProductSpec data) {
        VipItemBinding itemBinding = VipItemBinding.bind(holder.itemView);

        itemBinding.title.setText(data.number);
        if(!TextUtils.isEmpty(data.hint)){
            itemBinding.hint.setText(data.hint);
            itemBinding.hint.setVisibility(View.VISIBLE);
        }else{
            // GONE removes the hint's space, so the row shrinks when the hint is empty.
            itemBinding.hint.setVisibility(View.GONE);
        }
        // A maxCount of 0 hides both price and cover text, and null or 1 shows both; other values
        // keep whatever visibility the reused row had.
        if(data.maxCount != null && data.maxCount == 0){
            itemBinding.price.setVisibility(View.GONE);
            itemBinding.coverText.setVisibility(View.GONE);
        }else if(data.maxCount == null || data.maxCount == 1){
            itemBinding.price.setVisibility(View.VISIBLE);
            itemBinding.coverText.setVisibility(View.VISIBLE);
        }
        // The price text starts from coverTitle, and AppendStringUtil appends caption and sets the
        // result on the price view.
        AppendStringUtil.appendAndSetText(new StringBuilder().append(data.coverTitle),
                data.caption, itemBinding.price);
        itemBinding.coverText.setText(data.priceText);
        int itemPosition = getItemPosition(data);
        // The check compares positions, not items, so the highlight stays on the same index when
        // the list changes.
        if (selectedPosition == itemPosition) {
            itemBinding.price.setTextColor(getContext().getResources().getColor(R.color.white));
            itemBinding.background.setBackgroundResource(R.drawable.shape_vip_item_bg_selected);
            itemBinding.innerBackground.setBackgroundResource(R.drawable.shape_vip_item_bg_inner_selected);
        } else {
            itemBinding.price.setTextColor(getContext().getResources().getColor(R.color.m999999));
            itemBinding.background.setBackgroundResource(R.drawable.shape_vip_item_bg_unselected);
            itemBinding.innerBackground.setBackgroundResource(R.drawable.shape_vip_item_bg_inner_unselected);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full rebind redraws both the old and the new selected rows.
        notifyDataSetChanged();
    }
}
