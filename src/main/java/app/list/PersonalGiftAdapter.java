/*
 * Binds MediaUrls gift entries. Text built from "x" and largeUrl goes to the name view, and
 * middleUrl loads as the gift image with the activity as the loader's context.
 */
package app.list;

import android.app.Activity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.GiftBinding;

import app.model3.MediaUrls;

import nullness.NotNull;

import app.personal.adapter.AppendStringUtil;

import quickadapter.BaseQuickAdapter;

import loader.ImageLoader;

public class PersonalGiftAdapter extends BaseQuickAdapter<MediaUrls, BaseViewHolder> {

    public final Activity activity;

    public PersonalGiftAdapter(Activity activity) {
        super(R.layout.item_personal_gift);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, MediaUrls item) {
        final GiftBinding binding = GiftBinding.bind(holder.itemView);
        AppendStringUtil.appendAndSetText(new StringBuilder()
                .append("x"), item.largeUrl, binding.nameText);
        // The same placeholder mipmap is shown while loading and on error.
        ImageLoader.loadGiftImage(activity, item.middleUrl, binding.imageView
                , R.mipmap.personal_gift_placeholder, R.mipmap.personal_gift_placeholder);
    }
}
