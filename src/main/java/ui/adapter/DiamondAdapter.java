/*
 * Fills each diamond product row with the number, the price text, an optional hint and an icon
 * chosen by the row's position, then draws a shadowed card. The icon table is static and built
 * once when the class loads, so every adapter shares it.
 */
package ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.tools.ScreenUtils;
import com.milero.olim.android.R;

import androidx.annotation.NonNull;

import java.util.HashMap;

import app.binding.DiamondItemBinding;

import app.model3.ProductSpec;

import shadow.ShadowHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class DiamondAdapter extends BaseQuickAdapter<ProductSpec, BaseViewHolder> {

    /**
     * Keys are row positions 0 to 4; convert never asks for a key above 4.
     */
    public static HashMap<Integer, Integer> diamondIcons = new HashMap<>();

    static {
        diamondIcons.put(0, R.mipmap.diamond_one);
        diamondIcons.put(1, R.mipmap.diamond_two);
        diamondIcons.put(2, R.mipmap.diamond_three);
        diamondIcons.put(3, R.mipmap.diamond_four);
        diamondIcons.put(4, R.mipmap.diamond_five);
    }


    public DiamondAdapter() {
        super(R.layout.item_rv_diamonds_act);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, ProductSpec itemEntry) {
        DiamondItemBinding binding = DiamondItemBinding.bind(baseViewHolder.itemView);
        binding.tvNumber.setText(itemEntry.number);
        // The price string is coverTitle followed directly by caption, inserted into the
        // price_only format resource.
        binding.tvPrice.setText(getContext().getString(R.string.price_only, itemEntry.coverTitle + itemEntry.caption));
        // maxCount 0 hides the price, and null or any other value shows it.
        if(itemEntry.maxCount!=null && itemEntry.maxCount==0) {
            binding.tvPrice.setVisibility(View.GONE);
        } else {
            binding.tvPrice.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(itemEntry.hint)) {
            binding.tvHint.setVisibility(View.VISIBLE);
            binding.tvHint.setText(itemEntry.hint);
        } else {
            // INVISIBLE rather than GONE keeps the hint's space, so rows with and without a hint
            // line up the same.
            binding.tvHint.setVisibility(View.INVISIBLE);
        }

        // positions from 4 on share the last icon
        int pos = getItemPosition(itemEntry);
        if (pos >= 4) {
            binding.ivDiamond.setImageResource(diamondIcons.get(4));
        } else {
            binding.ivDiamond.setImageResource(diamondIcons.get(pos));
        }
        // Dp values are converted to pixels for the screen first, and the shadow colour is black
        // with alpha 0x21, about 13 percent opaque.
        ShadowHelper.setShadow(binding.layoutCard, Color.parseColor("#ffffff"), ScreenUtils.dip2px(getContext(), 10), Color.parseColor("#21000000"),
                ScreenUtils.dip2px(getContext(), 2), 0, 0);
    }
}
