/*
 * Binds a ProductSpec to one diamond offer card: the count, a formatted price, an optional hint,
 * one of five tier icons picked by the item's k0 value, and a white card with a shadow.
 */
package adapter2;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.tools.ScreenUtils;
import com.milero.olim.android.R;

import java.util.HashMap;

import app.binding.DiamondItemBinding;

import app.model3.ProductSpec;

import shadow.ShadowHelper;

public class DiamondAdapter extends b6.f_2<ProductSpec, BaseViewHolder> {

    /**
     * Maps the keys 0 to 4 to the five diamond icons; bind only asks for keys 0 to 4.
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
    public void I(@fq.d_2 BaseViewHolder helper, ProductSpec item) {
        DiamondItemBinding binding = DiamondItemBinding.bind(helper.itemView);

        binding.number.setText(item.number);
        // The coverTitle and caption are joined with plain string concatenation, so a null part
        // appears as the text "null" in the price_only format.
        binding.price.setText(R().getString(R.string.price_only, item.coverTitle+item.caption));

        // maxCount 0 hides the price and any other value, including null, shows it.
        if (item.maxCount != null && item.maxCount == 0) {
            binding.price.setVisibility(View.GONE);
        } else {
            binding.price.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(item.hint)) {
            binding.hint.setVisibility(View.VISIBLE);
            binding.hint.setText(item.hint);
        } else {
            // INVISIBLE keeps the hint's space in the layout, so cards with and without a hint
            // stay the same height.
            binding.hint.setVisibility(View.INVISIBLE);
        }
        int index = k0(item);
        // Values of 4 or more reuse the fifth icon; for example a k0 value of 6 shows
        // diamond_five.
        if (index >= 4) {
            binding.icon.setImageResource(diamondIcons.get(4));
        } else {
            binding.icon.setImageResource(diamondIcons.get(index));
        }

        // White background and a semi-transparent black shadow colour, with 10dp and 2dp converted
        // to pixels for this screen.
        ShadowHelper.setShadowBackground(binding.shadowView, Color.parseColor("#ffffff"), ScreenUtils.dip2px(R(), 10)
                , Color.parseColor("#21000000"), ScreenUtils.dip2px(R(), 2), 0, 0);
    }

}
