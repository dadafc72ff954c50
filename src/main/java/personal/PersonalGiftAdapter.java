/*
 * Binds gift rows in a personal profile. One field is shown as text after an "x" prefix, and
 * another is loaded as the gift image against the activity, with one drawable used for both
 * loading and failure.
 */
package personal;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import app.binding.GiftBinding;
import app.model3.MediaUrls;
import app.personal.adapter.AppendStringUtil;
import image.ImageLoader;

/**
 * 个人数据礼物
 */
public class PersonalGiftAdapter extends BaseQuickAdapter<MediaUrls, BaseViewHolder> {

    public final Activity activity;

    public PersonalGiftAdapter(Activity activity) {
        super(R.layout.item_personal_gift);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, MediaUrls item) {
        GiftBinding binding = GiftBinding.bind(helper.itemView);
        // largeUrl feeds the text and is appended to a builder seeded with "x"; middleUrl is the
        // image source.
        AppendStringUtil.appendAndSetText(new StringBuilder("x"), item.largeUrl, binding.tvName);
        ImageLoader.loadGiftImage(activity, item.middleUrl, binding.ivGift, R.mipmap.personal_gift_placeholder, R.mipmap.personal_gift_placeholder);
    }

}
