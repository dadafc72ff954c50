/*
 * Binds MediaUrls gift entries. The count label comes from largeUrl appended through
 * AppendStringUtil, and the gift icon loads from middleUrl via ImageLoader.
 */
package app.personal.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import app.binding.GiftBinding;

import app.model3.MediaUrls;

import app.image.ImageLoader;

public class PersonalGiftAdapter extends BaseQuickAdapter<MediaUrls, BaseViewHolder> {

    public final Activity activity;

    public PersonalGiftAdapter(Activity activity) {
        super(R.layout.item_personal_gift);
        this.activity = activity;
    }


    @Override
    public void convert(@NotNull BaseViewHolder holder, MediaUrls item) {
        GiftBinding giftBinding=GiftBinding.bind(holder.itemView);
        TextView countText = giftBinding.countText;
        // AppendStringUtil appends largeUrl to the builder passed in and sets the combined text on
        // countText.
        AppendStringUtil.appendAndSetText(android.support.v4.media.e_2.a("x"),item.largeUrl,countText);
        // The same placeholder mipmap is passed for both drawable arguments.
        ImageLoader.loadImage(activity,item.middleUrl,giftBinding.giftImage,R.mipmap.personal_gift_placeholder,R.mipmap.personal_gift_placeholder);
    }

}
