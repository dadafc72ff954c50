/*
 * Binds ProductSpec entries to diamond rows. Each row shows number as the amount, coverTitle
 * followed by caption inside the price_only string, hint as an optional label, and an icon picked
 * from a static map by list position. maxCount decides whether the price shows. Every row gets a
 * shadow through ShadowHelper, with sizes converted from dp to pixels.
 */
package app.adapter4;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import app.view.ShadowHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.tools.ScreenUtils;
import com.milero.olim.android.R;

import java.util.HashMap;

import app.binding.DiamondItemBinding;

import app.model3.ProductSpec;

import org.jetbrains.annotations.NotNull;

public class DiamondAdapter extends BaseQuickAdapter<ProductSpec, BaseViewHolder> {

    /**
     * Maps keys 0 to 4 to five icon resources. The static block fills it once, and every adapter
     * instance reads the same map.
     */
    public static HashMap<Integer, Integer> diamondIcons;

    static {
        diamondIcons = new HashMap<>();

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
    public void convert(@NotNull BaseViewHolder helper, ProductSpec item) {
        DiamondItemBinding itemBinding = DiamondItemBinding.bind(helper.itemView);
        itemBinding.amount.setText(item.number);

        // coverTitle and caption are joined before formatting, so "A" and "B" reach price_only as
        // "AB".
        itemBinding.price.setText(getContext().getString(R.string.price_only, item.coverTitle + item.caption));

        // Only a maxCount of 0 hides the price, and null or 1 shows it. Any other value leaves the
        // visibility as this method found it.
        if (item.maxCount != null && item.maxCount == 0) {
            itemBinding.price.setVisibility(View.GONE);
        } else if (item.maxCount == null || item.maxCount == 1) {
            itemBinding.price.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(item.hint)) {
            itemBinding.label.setVisibility(View.VISIBLE);
            itemBinding.label.setText(item.hint);
        } else {
            // INVISIBLE keeps the label's space in the layout, whereas GONE would remove it.
            itemBinding.label.setVisibility(View.INVISIBLE);
        }

        // Positions past the last icon reuse the last one
        int position = getItemPosition(item);
        // Worked example: position 2 reads key 2, while position 7 falls to key 4.
        if (position >= 4) {
            itemBinding.icon.setImageResource(diamondIcons.get(4));
        } else {
            itemBinding.icon.setImageResource(diamondIcons.get(position));
        }

        // dip2px turns 10 dp and 2 dp into pixels for the current screen density before they reach
        // ShadowHelper.
        ShadowHelper.applyShadow(itemBinding.container, Color.parseColor("#ffffff"), ScreenUtils.dip2px(getContext(), 10), Color.parseColor("#21000000"), ScreenUtils.dip2px(getContext(), 2), 0, 0);
    }
}
