/*
 * Shows screenshot images from string sources, loaded through Glide into a custom target, and
 * hides a progress view once an image arrives. Each image view keeps its current target in a view
 * tag, so the next bind of that view can cancel it first.
 */
package personal;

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

/**
 * 截图查看
 */
public class ImageReviewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public final Activity activity;

    public ImageReviewAdapter(Activity activity) {
        super(R.layout.item_image_review);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.iv_img);
        // A recycled view may still have a request in flight. Clearing it stops an old image from
        // landing on a row that now shows another item.
        Object previous = imageView.getTag(R.id.iv_img);
        if (previous instanceof CustomTarget) {
            Glide.with(activity).clear((CustomTarget<?>) previous);
        }
        CustomTarget<Drawable> target = Glide.with(activity).asDrawable().load(item).into(new CustomTarget<Drawable>() {

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                imageView.setImageDrawable(resource);
                // Only onResourceReady changes these visibilities: it hides the progress view and
                // shows the image.
                helper.setGone(R.id.progress, true);
                helper.setVisible(R.id.iv_img, true);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // Runs when the request is cleared, for example by the next bind, so the view
                // stops holding the released drawable.
                imageView.setImageDrawable(placeholder);
            }
        });
        // Stored with the image view's id as the tag key, and read back at the start of the next
        // bind.
        imageView.setTag(R.id.iv_img, target);
    }

}
