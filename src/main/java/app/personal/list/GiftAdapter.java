/*
 * Binds gift entries from MediaUrls into item_personal_gift: a count label and a gift image loaded
 * through the activity from the middleUrl field.
 */
package app.personal.list;

import android.app.Activity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import app.binding.GiftBinding;
import app.image.ImageLoader;
import app.model3.MediaUrls;
import app.personal.adapter.AppendStringUtil;

public class GiftAdapter extends BaseQuickAdapter<MediaUrls, BaseViewHolder> {
    public final Activity activity;

    public GiftAdapter(Activity activity) {
        super(R.layout.item_personal_gift);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, MediaUrls item) {
        GiftBinding binding = GiftBinding.bind(holder.itemView);
        TextView countText = binding.countText;
        // Passes the largeUrl field to AppendStringUtil together with a builder that already holds
        // "x", and the util sets countText from them.
        AppendStringUtil.appendAndSetText(new StringBuilder("x"), item.largeUrl, countText);
        // The same placeholder is used while loading and on error.
        ImageLoader.loadGift(activity, item.middleUrl, binding.giftImage, R.mipmap.personal_gift_placeholder, R.mipmap.personal_gift_placeholder);
    }
}
