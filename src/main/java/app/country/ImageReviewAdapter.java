/*
 * Shows full images by URL with a loading indicator. Each row starts a Glide load into a custom
 * target and keeps that target in the image view's tag. A recycled row cancels its earlier load
 * before starting a new one. The progress view is shown until the drawable arrives, and then the
 * image replaces it.
 */
package app.country;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public class ImageReviewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public final Activity activity;

    public ImageReviewAdapter(Activity activity) {
        super(R.layout.item_image_review);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, String item) {
        //加载原图
        ImageView imageView = helper.getView(R.id.iv_img);
        // The tag is keyed by the view id, so this slot holds only the target stored at the end of
        // the last bind.
        Object previous = imageView.getTag(R.id.iv_img);
        if (previous instanceof CustomTarget) {
            // Clearing the earlier target stops a late result for an old URL from landing in a row
            // now showing a new item.
            Glide.with(activity).clear((CustomTarget<?>) previous);
        }
        // Progress becomes visible and the image invisible while loading, so the previous row's
        // picture is not shown under the spinner.
        helper.setGone(R.id.progress, false);
        helper.setVisible(R.id.iv_img, false);
        //根据地址去加载全部图片
        CustomTarget<Drawable> target = Glide.with(activity)
                .asDrawable()
                .load(item)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                        helper.setGone(R.id.progress,true);
                        helper.setVisible(R.id.iv_img,true);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                            // Called when Glide releases the target, for example on the clear
                            // above; dropping the old drawable keeps a recycled bitmap out of the
                            // view.
                            imageView.setImageDrawable(placeholder);
                    }
                });
        imageView.setTag(R.id.iv_img, target);
    }
}
