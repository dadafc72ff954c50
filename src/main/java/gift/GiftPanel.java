package gift;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import app.binding.GiftBinding;
import image.ImageLoader;
import model.GiftItem;

/**
 * The gifts of the gift dialog: picture, name and price in diamonds; a tap gives the gift.
 */
public class GiftPanel extends BaseQuickAdapter<GiftItem, BaseViewHolder> {

    public GiftPanel() {
        super(R.layout.item_personal_gift);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, GiftItem item) {
        GiftBinding bind = GiftBinding.bind(holder.itemView);
        bind.tvCount.setText(item.name + " " + item.price);
        ImageLoader.loadGift(getContext(), item.imageUrl, bind.ivGift, R.drawable.gift_ask_place_holder, R.drawable.gift_ask_place_holder);
    }
}
