/*
 * Loads images for the picture picker's ImageEngine through Glide. One shared instance is reached
 * through InstanceHolder. Previews go into either the plain ImageView or the scrolling long-image
 * view, depending on the bitmap's shape, and tell the optional callback when loading starts and
 * ends. Folder covers and grid cells are decoded at small fixed sizes and center-cropped.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/** The picture picker's image loading, done by Glide. */
public class GlideEngine implements ImageEngine {

    /**
     * The single instance is built when this holder class is first initialised, which the JVM does
     * once and under a lock.
     */
    public static class InstanceHolder {
        private static final GlideEngine INSTANCE = new GlideEngine();

        public static GlideEngine getInstance() {
            return INSTANCE;
        }
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** A picture in the preview: tall pictures go to the scrolling long-image view. */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull final ImageView imageView,
                          final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        if (callback != null) {
            callback.onShowLoading();
        }
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onHideLoading();
                }
                // A picture is long when its height is more than three times its width: 400x1300
                // is long (1300 > 1200), while 400x1200 is not. The width check keeps a zero-width
                // bitmap out of this branch.
                boolean longImage = resource.getWidth() > 0 && resource.getHeight() > resource.getWidth() * 3;
                // Without a long-image view, tall pictures fall back to the plain ImageView in the
                // else branch.
                if (longImage && longImageView != null) {
                    longImageView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    longImageView.setImage(ImageSource.bitmap(resource));
                } else {
                    // Each branch sets the visibility of both views, so whichever one showed an
                    // earlier picture is switched off.
                    if (longImageView != null) {
                        longImageView.setVisibility(View.GONE);
                    }
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed load only hides the loading indicator, leaving both views as they were.
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            // Neither view is reset when Glide clears this request.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Decoded at 180x180. CenterCrop runs before RoundedCorners, so the 8 px corners are cut
        // on the cropped square.
        Glide.with(context).asBitmap().load(url).override(180, 180)
                .transform(new CenterCrop(), new RoundedCorners(8)).into(imageView);
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }
}
