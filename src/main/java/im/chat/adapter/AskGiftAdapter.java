/*
 * Binds each gift of the list passed in to the shared gift item layout, showing its name without
 * the price that GiftPanel adds.
 */
package im.chat.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import app.binding.GiftBinding;
import image.ImageLoader;
import model.GiftItem;

/**
 * The gifts of an ask-gift message: each shows its picture and name; a tap sends that gift.
 */
public class AskGiftAdapter extends BaseQuickAdapter<GiftItem, BaseViewHolder> {

    public final Activity activity;

    public AskGiftAdapter(List<GiftItem> gifts, Activity activity) {
        super(R.layout.item_personal_gift, gifts);
        this.activity = activity;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, GiftItem item) {
        GiftBinding bind = GiftBinding.bind(holder.itemView);
        bind.tvCount.setText(item.name);
        // The activity is the load host, so images are skipped once it is finishing or destroyed;
        // that is the only use of the field.
        ImageLoader.loadGift(activity, item.imageUrl, bind.ivGift, R.drawable.gift_ask_place_holder, R.drawable.gift_ask_place_holder);
    }
}
