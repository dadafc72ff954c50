/*
 * Binds ProductSpec entries to VIP plan cards. number is the title, hint is an optional label,
 * coverTitle plus caption is the price, and priceText is the note. maxCount controls whether the
 * price and note show. The card at selectedPosition gets white price text and the selected
 * backgrounds; every other card gets grey text and the unselected backgrounds.
 */
package app.adapter4;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.VipItemBinding;

import app.model3.ProductSpec;

import org.jetbrains.annotations.NotNull;

public class VipItemAdapter extends BaseQuickAdapter<ProductSpec, BaseViewHolder> {

    /**
     * Compared with getItemPosition in convert. The value 0 highlights the first card until
     * setSelectedPosition changes it.
     */
    public int selectedPosition = 0;

    public VipItemAdapter() {
        super(R.layout.item_vip);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ProductSpec item) {
        VipItemBinding itemBinding = VipItemBinding.bind(helper.itemView);
        itemBinding.title.setText(item.number);

        if (!TextUtils.isEmpty(item.hint)) {
            itemBinding.label.setText(item.hint);
            itemBinding.label.setVisibility(View.VISIBLE);
        } else {
            // GONE takes the empty label out of the layout entirely, unlike the INVISIBLE used in
            // DiamondAdapter.
            itemBinding.label.setVisibility(View.GONE);
        }

        // Only 0 hides the price and the note, null or 1 shows them, and any other value keeps the
        // view's current visibility. The price text is set in every case.
        if (item.maxCount != null && item.maxCount == 0) {
            itemBinding.price.setVisibility(View.GONE);
            itemBinding.priceNote.setVisibility(View.GONE);
        } else if (item.maxCount == null || item.maxCount == 1) {
            itemBinding.price.setVisibility(View.VISIBLE);
            itemBinding.priceNote.setVisibility(View.VISIBLE);
        }
        itemBinding.price.setText(item.coverTitle + item.caption);

        itemBinding.priceNote.setText(item.priceText);

        if (selectedPosition == getItemPosition(item)) {
            itemBinding.price.setTextColor(getContext().getResources().getColor(R.color.white));
            itemBinding.outer.setBackgroundResource(R.drawable.shape_vip_item_bg_selected);
            itemBinding.inner.setBackgroundResource(R.drawable.shape_vip_item_bg_inner_selected);
        } else {
            itemBinding.price.setTextColor(getContext().getResources().getColor(R.color.m999999));
            itemBinding.outer.setBackgroundResource(R.drawable.shape_vip_item_bg_unselected);
            itemBinding.inner.setBackgroundResource(R.drawable.shape_vip_item_bg_inner_unselected);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinding all rows removes the old card's highlight and draws the new one.
        notifyDataSetChanged();
    }
}
