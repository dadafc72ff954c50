/*
 * Binds ProductSpec entries to diamond-package cards showing the count, the combined price text,
 * an optional hint, a tier icon chosen by row position and a card shadow. Icons come from the
 * shared static imageResIds table, which the static block fills once.
 */
package app.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.tools.ScreenUtils;
import com.milero.olim.android.R;

import java.util.HashMap;

import app.binding.DiamondItemBinding;

import app.model3.ProductSpec;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.jetbrains.annotations.NotNull;

import shadow.ShadowHelper;

public class DiamondAdapter extends BaseQuickAdapter<ProductSpec, BaseViewHolder> {

    /**
     * Maps row positions 0 to 4 to icon resources. convert clamps any larger position to key 4, so
     * every row past the fifth reuses the last icon.
     */
    public static HashMap<Integer, Integer> imageResIds = new HashMap<>();

    static {
        imageResIds.put(0, R.mipmap.diamond_one);
        imageResIds.put(1, R.mipmap.diamond_two);
        imageResIds.put(2, R.mipmap.diamond_three);
        imageResIds.put(3, R.mipmap.diamond_four);
        imageResIds.put(4, R.mipmap.diamond_five);
    }

    public DiamondAdapter() {
        super(R.layout.item_rv_diamonds_act);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, ProductSpec item) {
        DiamondItemBinding binding = DiamondItemBinding.bind(holder.itemView);
        binding.numberView.setText(item.number);
        binding.priceView.setText(getContext().getString(R.string.price_only, item.coverTitle + item.caption));
        // maxCount 0 hides the price and null or 1 shows it. For any other value, visibility is
        // left as the recycled view last had it.
        if (item.maxCount != null && item.maxCount == 0) {
            binding.priceView.setVisibility(View.GONE);
        } else if (item.maxCount == null || item.maxCount == 1) {
            binding.priceView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(item.hint)) {
            binding.hintView.setVisibility(View.VISIBLE);
            binding.hintView.setText(item.hint);
        } else {
            // INVISIBLE rather than GONE keeps the hint's space, so cards with and without a hint
            // keep the same layout.
            binding.hintView.setVisibility(View.INVISIBLE);
        }
        int pos = getItemPosition(item);
        if (pos >= 4) {
            binding.iconView.setImageResource(imageResIds.get(4));
        } else {
            binding.iconView.setImageResource(imageResIds.get(pos));
        }
        ShadowHelper.apply(binding.cardView,
                Color.parseColor("#ffffff"),
                ScreenUtils.dip2px(getContext(), 10),
                Color.parseColor("#21000000"),
                ScreenUtils.dip2px(getContext(), 2),
                0,
                0);
    }
}
