/*
 * Shows one gift per MediaUrls row in a BaseQuickAdapter list and binds each item view through
 * GiftBinding on every convert call. The count label is built as "x" followed by largeUrl. The
 * icon is loaded from middleUrl, with the same placeholder used while loading and on failure.
 */
package app.home2;

import android.app.Activity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import app.binding.GiftBinding;
import app.image.ImageLoader;
import app.model3.MediaUrls;

public class PersonalGiftAdapter extends BaseQuickAdapter<MediaUrls, BaseViewHolder> {

    public final Activity activity;

    public PersonalGiftAdapter(Activity activity) {
        super(R.layout.item_personal_gift);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, MediaUrls item) {
        GiftBinding giftBinding = GiftBinding.bind(helper.itemView);
        TextView tv = giftBinding.tvGiftCount;
        tv.setText("x" + item.largeUrl);
        ImageLoader.loadImage(activity, item.middleUrl, giftBinding.ivGift, R.mipmap.personal_gift_placeholder, R.mipmap.personal_gift_placeholder);
    }
}
