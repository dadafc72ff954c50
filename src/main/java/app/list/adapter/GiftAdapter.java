/*
 * Shows received gifts as an image plus an "x"-prefixed count, one row per MediaUrls item. Images
 * load in the context of the activity given to the constructor.
 */
package app.list.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import fq.d_2;

import app.binding.GiftBinding;
import app.model3.MediaUrls;

import b6.f_2;

import app.personal.adapter.AppendStringUtil;

import imageloader.ImageLoader;

public class GiftAdapter extends f_2<MediaUrls, BaseViewHolder> {

    public final Activity activity;

    public GiftAdapter(Activity activity) {
        super(R.layout.item_personal_gift);
        this.activity = activity;
    }

    @Override
    public void I(@d_2 BaseViewHolder helper, MediaUrls item) {
        GiftBinding binding = GiftBinding.bind(helper.itemView);
        // count
        TextView countView = binding.tvCount;
        // The count text starts with "x" and appends largeUrl. middleUrl supplies the gift image
        // on the next line.
        AppendStringUtil.appendAndSetText(new StringBuilder("x"), item.largeUrl, countView);
        ImageLoader.loadGiftImage(activity, item.middleUrl, binding.ivGift,
                R.mipmap.personal_gift_placeholder,
                R.mipmap.personal_gift_placeholder);
    }
}
