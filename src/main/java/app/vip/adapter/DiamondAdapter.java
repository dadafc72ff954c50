/*
 * Renders diamond ProductSpec rows. Each row shows the number, a price string formatted from
 * R.string.price_only, an optional hint, an icon chosen by the row's position, and a white card
 * shadow applied through ShadowHelper.
 */
package app.vip.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.tools.ScreenUtils;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

import app.binding.DiamondItemBinding;
import app.model3.ProductSpec;
import shadow.ShadowHelper;

public class DiamondAdapter extends BaseQuickAdapter<ProductSpec, BaseViewHolder> {

    /**
     * Static map from positions 0 through 4 to diamond icons. It is filled once when the class
     * loads and shared by every instance.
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
    public void convert(@NotNull BaseViewHolder vh, ProductSpec bean) {
        final DiamondItemBinding binding = DiamondItemBinding.bind(vh.itemView);
        binding.number.setText(bean.number);
        // The format argument is coverTitle and caption joined with nothing between them. For
        // example, "A" and "B" become "AB" before R.string.price_only wraps them.
        binding.price.setText(getContext().getString(R.string.price_only, bean.coverTitle + bean.caption));
        // maxCount 0 hides the price, and null or 1 shows it. Any other value leaves visibility
        // untouched, so a recycled row keeps whatever the previous item set.
        if (bean.maxCount != null && bean.maxCount == 0) {
            binding.price.setVisibility(View.GONE);
        } else if (bean.maxCount == null || bean.maxCount == 1) {
            binding.price.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(bean.hint)) {
            binding.hint.setVisibility(View.VISIBLE);
            binding.hint.setText(bean.hint);
        } else {
            // INVISIBLE, rather than GONE, keeps the hint's space, so rows with and without a hint
            // share the same layout.
            binding.hint.setVisibility(View.INVISIBLE);
        }
        int itemPosition = getItemPosition(bean);
        // Positions 4 and above reuse the fifth icon. For example, position 7 shows
        // diamondIcons.get(4), while position 2 shows diamondIcons.get(2).
        if (itemPosition >= 4) {
            binding.icon.setImageResource(diamondIcons.get(4));
        } else {
            binding.icon.setImageResource(diamondIcons.get(itemPosition));
        }
        // The sizes 10 and 2 are converted from dp to pixels on every bind, and the two trailing
        // zeros are passed unchanged.
        ShadowHelper.setShadow(binding.container, Color.parseColor("#ffffff"), ScreenUtils.dip2px(getContext(), 10), Color.parseColor("#21000000"), ScreenUtils.dip2px(getContext(), 2), 0, 0);
    }
}
