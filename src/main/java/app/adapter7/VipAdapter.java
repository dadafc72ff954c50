/*
 * Renders VIP plans from ProductSpec rows. Each row shows its number, an optional hint, a caption
 * built from coverTitle and caption through AppendStringUtil, and priceText. maxCount controls
 * whether the caption and price are shown, and a row whose k0 value equals selectedPosition gets
 * the selected colors and backgrounds. setSelectedPosition moves the selection and redraws every
 * row.
 */
package app.adapter7;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.VipItemBinding;
import app.model3.ProductSpec;
import app.personal.adapter.AppendStringUtil;

import b6.f_2;

import fq.d_2;

public class VipAdapter extends f_2<ProductSpec, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is styled as selected before any call to setSelectedPosition.
     */
    public int selectedPosition = 0;

    public VipAdapter() {
        super(R.layout.item_vip);
    }

    @Override
    public void I(@d_2 BaseViewHolder helper, ProductSpec item) {
        VipItemBinding binding = VipItemBinding.bind(helper.itemView);
        binding.numberText.setText(item.number);

        if (!TextUtils.isEmpty(item.hint)) {
            binding.hintText.setText(item.hint);
            binding.hintText.setVisibility(View.VISIBLE);
        } else {
            binding.hintText.setVisibility(View.GONE);
        }

        // There are three cases: 0 hides both views, null or 1 shows both, and any other value
        // leaves them as the recycled holder last had them. For example, maxCount 2 on a holder
        // last bound with 0 stays hidden.
        if (item.maxCount != null && item.maxCount.intValue() == 0) {
            binding.captionText.setVisibility(View.GONE);
            binding.priceText.setVisibility(View.GONE);
        } else if (item.maxCount == null || item.maxCount.intValue() == 1) {
            binding.captionText.setVisibility(View.VISIBLE);
            binding.priceText.setVisibility(View.VISIBLE);
        }

        AppendStringUtil.appendAndSetText(new StringBuilder().append(item.coverTitle), item.caption, binding.captionText);

        binding.priceText.setText(item.priceText);

        TextView textView = binding.captionText;

        // Both branches set the caption color and both backgrounds, so a holder reused from the
        // selected row returns to white-free, unselected styling.
        if (selectedPosition == k0(item)) {
            textView.setTextColor(R().getResources().getColor(R.color.white));
            binding.container.setBackgroundResource(R.drawable.shape_vip_item_bg_selected);
            binding.innerView.setBackgroundResource(R.drawable.shape_vip_item_bg_inner_selected);
        } else {
            textView.setTextColor(R().getResources().getColor(R.color.m999999));
            binding.container.setBackgroundResource(R.drawable.shape_vip_item_bg_unselected);
            binding.innerView.setBackgroundResource(R.drawable.shape_vip_item_bg_inner_unselected);
        }
    }

    /**
     * Every row is refreshed because both the previously selected row and the newly selected one
     * need restyling.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
