/*
 * Shows a list of image URLs for review, with a progress view showing on each row until its image
 * arrives. Each bind cancels the Glide target left on the reused ImageView, starts a new load into
 * a custom target, and stores that target on the view so the next bind can cancel it.
 */
package app.personal.list;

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
        this.activity          = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, String item) {
        ImageView imageView = holder.getView(R.id.iv_img);

        // The tag key is the view's own id, and the value is the target stored by the previous
        // bind.
        Object previous = imageView.getTag(R.id.iv_img);
        // Clearing here stops an older URL's load from landing on this row after the row has been
        // rebound to a different item.
        if (previous instanceof CustomTarget) {
            Glide.with(activity).clear((CustomTarget<?>) previous);
        }
        // Shown at the start of each load; only onResourceReady hides it, so a failed load leaves
        // it showing.
        holder.setGone(R.id.progress, false);
        CustomTarget<Drawable> target = Glide.with(activity)
                .asDrawable()
               .load(item)
                .into(new CustomTarget<Drawable>() {

                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                            @Nullable Transition<? super Drawable> transition){
                        imageView.setImageDrawable(resource);
                        holder.setGone(R.id.progress, true);
                        holder.setVisible(R.id.iv_img, true);
                    }

                    // Runs when the request is cleared, including by the clear call above; the
                    // view drops the old drawable so it does not keep a resource Glide may reuse.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // 加载被清除时显示占位图
                        imageView.setImageDrawable(placeholder);
                    }
                });
        // Must come after into(), because into returns the target instance that the next bind
        // needs.
        imageView.setTag(R.id.iv_img, target);
    }
}
