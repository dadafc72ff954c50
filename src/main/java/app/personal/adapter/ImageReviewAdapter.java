/*
 * Shows each URL string as a full image in a review list. Glide loads it into a CustomTarget that
 * hides the progress view once the drawable is ready. The target is stored as a view tag, so a
 * recycled row can cancel the load it started for an earlier item.
 */
package app.personal.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

public class ImageReviewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public final Activity activity;

    public ImageReviewAdapter(Activity activity) {
        super(R.layout.item_image_review);
        this.activity = activity;
    }


    @Override
    public void convert(@NotNull BaseViewHolder holder, String item) {
        ImageView imageView = holder.getView(R.id.iv_img);
        // Clearing the previous target first stops an earlier, slower load from landing on this
        // reused row after the new item is bound.
        Object previous = imageView.getTag(R.id.iv_img);
        if (previous instanceof CustomTarget) {
            Glide.with(activity).clear((CustomTarget<?>) previous);
        }
        // into returns the same CustomTarget it was given, and that instance is what gets tagged
        // below.
        CustomTarget<Drawable> target = Glide.with(activity).asDrawable().load(item).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                imageView.setImageDrawable(drawable);
                holder.setGone(R.id.progress,true);
                holder.setVisible(R.id.iv_img,true);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable drawable) {
                imageView.setImageDrawable(drawable);
            }
        });
        imageView.setTag(R.id.iv_img, target);
    }
}
