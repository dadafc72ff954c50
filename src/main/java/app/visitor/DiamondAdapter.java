/*
 * Binds a ProductSpec to each diamond recharge row. It shows the number, a formatted price, an
 * optional hint and a white card shadow, plus an icon chosen from the value k0 returns for the
 * item.
 */
package app.visitor;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.tools.ScreenUtils;
import com.milero.olim.android.R;

import java.util.HashMap;

import app.binding.DiamondItemBinding;
import app.model3.ProductSpec;
import app.shadow.ShadowHelper;
import b6.f_2;
import fq.d_2;

/**
 * 充值钻石
 */
public class DiamondAdapter extends f_2<ProductSpec, BaseViewHolder> {

    /**
     * Maps keys 0 to 4 to the five diamond icons. Because it is static, it is filled once when the
     * class loads and shared by every instance.
     */
    public static HashMap<Integer,Integer> diamondIcons = new HashMap<>();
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
    public void I(@d_2 BaseViewHolder helper, ProductSpec productSpec) {
        DiamondItemBinding binding = DiamondItemBinding.bind(helper.itemView);
        binding.number.setText(productSpec.number);
        // coverTitle and caption are joined with no separator into the single argument of the
        // price_only string.
        binding.price.setText(R().getString(R.string.price_only, productSpec.coverTitle+ productSpec.caption));
        // maxCount 0 hides the price, and null or 1 shows it. Any other value, such as 2, leaves
        // the visibility the row view already had.
        if (productSpec.maxCount != null && productSpec.maxCount == 0){
            binding.price.setVisibility(View.GONE);
        } else if (productSpec.maxCount == null || productSpec.maxCount == 1){
            binding.price.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(productSpec.hint)) {
            binding.hint.setVisibility(View.VISIBLE);
            binding.hint.setText(productSpec.hint);
        }else {
            // INVISIBLE rather than GONE keeps the hint's space in the layout when there is no
            // hint text.
            binding.hint.setVisibility(View.INVISIBLE);
        }
        int position = k0(productSpec);
        // Values of 4 and above share the last icon; for example, 7 gets diamond_five.
        if (position >= 4) {
            binding.icon.setImageResource(diamondIcons.get(4));
        }else {
            binding.icon.setImageResource(diamondIcons.get(position ));
        }
        // The two dp sizes, 10 and 2, are converted to pixels through ScreenUtils.dip2px before
        // the shadow is applied.
        ShadowHelper.setShadow(binding.container, Color.parseColor("#ffffff"), ScreenUtils.dip2px(R(),10), Color.parseColor("#21000000"), ScreenUtils.dip2px(R(), 2), 0, 0);
    }
}
