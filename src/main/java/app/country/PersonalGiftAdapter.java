/*
 * Binds each MediaUrls entry to a gift tile showing a count label and a gift image. A view binding
 * is created over the row on every bind. The label text is put together by a helper from a leading
 * "x" and the item's largeUrl value.
 */
package app.country;

import android.app.Activity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.GiftBinding;

import app.model3.MediaUrls;

import app.personal.adapter.AppendStringUtil;

import image.ImageLoader;

import org.jetbrains.annotations.NotNull;

public class PersonalGiftAdapter extends BaseQuickAdapter<MediaUrls, BaseViewHolder> {

    public final Activity activity;

    public PersonalGiftAdapter(Activity activity) {
        super(R.layout.item_personal_gift);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, MediaUrls item) {
        GiftBinding bind = GiftBinding.bind(holder.itemView);
        TextView tvCount = bind.tvCount;
        // For example a largeUrl of "3" is appended after "x", so the label is meant to read x3.
        AppendStringUtil.appendAndSetText(new StringBuilder().append("x"),item.largeUrl,tvCount);
        // Same placeholder for loading and error; loads are tied to the activity.
        ImageLoader.loadGift(activity,item.middleUrl,bind.ivGift,R.mipmap.personal_gift_placeholder,R.mipmap.personal_gift_placeholder);
    }
}
