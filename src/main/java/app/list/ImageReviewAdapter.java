/*
 * Displays a list of image URLs, loading each with Glide into a CustomTarget bound to the
 * activity. The target is stored as a keyed tag on the ImageView, so the next bind of the same
 * view can clear it. When the drawable arrives, the progress view is hidden and the image shown.
 */
package app.list;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import annotation.NonNull;
import annotation.Nullable;

import nullness.NotNull;

import target.CustomTarget;

import transition.Transition;

import quickadapter.BaseQuickAdapter;

public class ImageReviewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public final Activity activity;

    public ImageReviewAdapter(Activity activity) {
        super(R.layout.item_image_review);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, String item) {
        ImageView imageView = holder.getView(R.id.iv_img);
        // A recycled view may still have an earlier load in flight; clearing it first stops that
        // result from landing on the new item.
        Object previous = imageView.getTag(R.id.iv_img);
        if (previous instanceof CustomTarget) {
            Glide.with(activity).clear((CustomTarget<?>) previous);
        }
        CustomTarget<Drawable> target = Glide.with(activity)
                .asDrawable()
                .load(item)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                        holder.setGone(R.id.progress,true);
                        holder.setVisible(R.id.iv_img,true);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Glide calls this when the target is cleared, including by the clear
                        // above, so the view drops the old drawable.
                        imageView.setImageDrawable(placeholder);
                    }
                });
        imageView.setTag(R.id.iv_img, target);
    }
}
