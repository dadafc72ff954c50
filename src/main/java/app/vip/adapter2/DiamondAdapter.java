/*
 * Binds diamond products to list rows with their number, a formatted price, an optional hint and
 * an icon chosen by row position. It then draws a shadow behind each card.
 */
package app.vip.adapter2;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import app.binding.DiamondItemBinding;
import app.model3.ProductSpec;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.tools.ScreenUtils;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

import app.widget.ShadowHelper;

public class DiamondAdapter extends BaseQuickAdapter<ProductSpec, BaseViewHolder> {

    /**
     * Icons keyed by row position 0 to 4; the map is static, so every adapter instance shares it.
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
    public void convert(@NotNull BaseViewHolder holder, ProductSpec data) {
        DiamondItemBinding itemBinding = DiamondItemBinding.bind(holder.itemView);
        itemBinding.number.setText(data.number);
        // coverTitle and caption are joined with no separator before being placed into the
        // price_only format string.
        String string = getContext().getString(R.string.price_only, data.coverTitle + data.caption);
        itemBinding.price.setText(string);
        // A maxCount of 0 hides the price and null or 1 shows it; any other value leaves the
        // visibility as the reused row last had it.
        if (data.maxCount != null && data.maxCount == 0) {
            itemBinding.price.setVisibility(View.GONE);
        } else if (data.maxCount == null || data.maxCount == 1) {
            itemBinding.price.setVisibility(View.VISIBLE);
        }

        // INVISIBLE rather than GONE keeps the hint's space in the layout when it is empty.
        if (!TextUtils.isEmpty(data.hint)) {
            itemBinding.hint.setVisibility(View.VISIBLE);
            itemBinding.hint.setText(data.hint);
        } else {
            itemBinding.hint.setVisibility(View.INVISIBLE);
        }
        int itemPosition = getItemPosition(data);
        // Positions past the map reuse the last icon: position 6, for example, gets the entry for
        // key 4.
        if (itemPosition >= 4) {
            itemBinding.icon.setImageResource(diamondIcons.get(4));
        } else {
            itemBinding.icon.setImageResource(diamondIcons.get(itemPosition));
        }

        // Shadow sizes are given in dp and converted to pixels for the current screen density;
        // both offsets are zero.
        ShadowHelper.setShadow(itemBinding.background,
                               Color.parseColor("#ffffff"),
                               ScreenUtils.dip2px(getContext(), 10),
                               Color.parseColor("#21000000"),
                               ScreenUtils.dip2px(getContext(), 2),
                               0,
                               0);
    }
}
