/*
 * Renders ProductSpec rows as diamond packages. Each row shows its number, a price string built
 * from coverTitle joined to caption, and an optional hint. A tier icon is picked from the shared
 * diamondIcons map using the value k0 returns for the item, and the container gets a white shadow.
 * The price is shown unless maxCount is exactly 0. An empty hint is made INVISIBLE, so it keeps
 * its layout space instead of collapsing.
 */
package app.adapter7;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.tools.ScreenUtils;
import com.milero.olim.android.R;

import java.util.HashMap;

import app.binding.DiamondItemBinding;
import app.model3.ProductSpec;
import app.widget.ShadowHelper;

import b6.f_2;

import fq.d_2;

public class DiamondAdapter extends f_2<ProductSpec, BaseViewHolder> {

    /**
     * A static map shared by every instance: keys 0 to 4 hold five icon resources, and bind clamps
     * any larger key to 4.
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
    public void I(@d_2 BaseViewHolder helper, ProductSpec item) {
        DiamondItemBinding binding = DiamondItemBinding.bind(helper.itemView);

        binding.numberText.setText(item.number);
        // The two fields are joined with no separator before formatting, e.g. coverTitle "A" and
        // caption "B" pass "AB" as the price_only argument.
        binding.priceText.setText(R().getString(R.string.price_only, item.coverTitle + item.caption));

        // maxCount 0 hides the price, and null or any other value shows it.
        if (item.maxCount != null && item.maxCount.intValue() == 0) {
            binding.priceText.setVisibility(View.GONE);
        } else {
            binding.priceText.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(item.hint)) {
            binding.hintText.setVisibility(View.VISIBLE);
            binding.hintText.setText(item.hint);
        } else {
            binding.hintText.setVisibility(View.INVISIBLE);
        }

        int pos = k0(item);

        // Values of 4 and above all share the fifth icon, e.g. pos 7 looks up key 4, while 0 to 3
        // use their own entries.
        if (pos >= 4) {
            binding.icon.setImageResource(diamondIcons.get(4));
        } else {
            binding.icon.setImageResource(diamondIcons.get(pos));
        }

        // The shadow is reapplied on every bind, with the 10 and 2 dp sizes converted to pixels
        // through ScreenUtils for the current context.
        ShadowHelper.applyShadow(binding.container, Color.parseColor("#ffffff"), ScreenUtils.dip2px(R(), 10),
                Color.parseColor("#21000000"), ScreenUtils.dip2px(R(), 2), 0, 0);
    }
}
