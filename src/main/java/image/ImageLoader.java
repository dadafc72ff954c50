/*
 * Every public load method funnels into display with a placeholder, an error image and an optional
 * chain of bitmap transformations. The chain is none, a centre crop, a circle, a centre crop with
 * rounded corners, or a centre crop with a blur. display gets a Glide request manager for the host
 * from with. with returns null when the host's activity is finishing or destroyed, and the load is
 * then skipped silently. Many of the names run the same code and differ only in argument order.
 * BlurTransformation downsamples the bitmap and runs a box blur on it.
 */
package image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide image loading used by the screens. The host is an Activity, a Fragment, a Context or a View;
 * the model is what Glide loads (a URL or path String, a File, a Uri or a resource id).
 * Placeholder and error resources of -1 (or 0) mean "none".
 */
public class ImageLoader {

    /**
     * Used by loadBlurred and loadBlurredForContext; after the 4x downsampling it becomes a box
     * radius of 6 (25 / 4).
     */
    private static final int DEFAULT_BLUR_RADIUS = 25;

    private ImageLoader() {
    }

    // ---- plain loads ----

    public static void load(Object host, Object model, ImageView imageView) {
        // -1 fails the greater-than-zero tests in display, so no placeholder or error image is
        // set.
        display(host, model, imageView, -1, -1);
    }

    public static void load(Object host, Object model, ImageView imageView, int placeholder, int error) {
        display(host, model, imageView, placeholder, error);
    }

    /**
     * Same as the overload above with model and view swapped; Java picks the overload by which
     * argument is typed ImageView.
     */
    public static void load(Object host, ImageView imageView, Object model, int placeholder, int error) {
        display(host, model, imageView, placeholder, error);
    }

    /** Rounded corners of {@code radiusPx} pixels. */
    public static void load(Object host, Object model, ImageView imageView, int placeholder, int error, int radiusPx) {
        // The ints come in this order: placeholder, error, then radius.
        display(host, model, imageView, placeholder, error, new CenterCrop(), rounded(radiusPx));
    }

    /** Rounded corners of {@code radiusPx} pixels. */
    public static void load(Object host, ImageView imageView, Object model, int radiusPx, int placeholder, int error) {
        // The ints come in this order: radius, placeholder, error, unlike the overload above.
        display(host, model, imageView, placeholder, error, new CenterCrop(), rounded(radiusPx));
    }

    public static void loadImage(Object host, Object model, ImageView imageView) {
        display(host, model, imageView, -1, -1);
    }

    public static void loadImage(Object host, Object model, ImageView imageView, int placeholder, int error) {
        display(host, model, imageView, placeholder, error);
    }

    public static void loadImage(Object host, ImageView imageView, Object model, int placeholder, int error) {
        display(host, model, imageView, placeholder, error);
    }

    /** Rounded corners of {@code radiusPx} pixels. */
    public static void loadImage(Object host, Object model, ImageView imageView, int radiusPx, int placeholder, int error) {
        // Same parameter types as load with a radius, but here the radius comes first and
        // placeholder and error come after it.
        display(host, model, imageView, placeholder, error, new CenterCrop(), rounded(radiusPx));
    }

    /** Rounded corners of {@code radiusPx} pixels. */
    public static void loadImage(Object host, ImageView imageView, Object model, int radiusPx, int placeholder, int error) {
        display(host, model, imageView, placeholder, error, new CenterCrop(), rounded(radiusPx));
    }

    public static void loadAvatar(Object host, Object model, ImageView imageView) {
        display(host, model, imageView, -1, -1);
    }

    public static void loadAvatar(Object host, Object model, ImageView imageView, int placeholder, int error) {
        display(host, model, imageView, placeholder, error);
    }

    public static void loadAvatar(Object host, ImageView imageView, Object model, int placeholder, int error) {
        display(host, model, imageView, placeholder, error);
    }

    public static void loadPlaceholder(Object host, ImageView imageView, Object model, int placeholder, int error) {
        display(host, model, imageView, placeholder, error);
    }

    public static void loadBackground(Object host, Object model, ImageView imageView) {
        display(host, model, imageView, -1, -1, new CenterCrop());
    }

    public static void loadCountryFlag(Object host, Object model, ImageView imageView) {
        display(host, model, imageView, -1, -1);
    }

    public static void loadFlag(Object host, Object model, ImageView imageView) {
        display(host, model, imageView, -1, -1);
    }

    public static void loadFragmentImage(Object host, Object model, ImageView imageView) {
        display(host, model, imageView, -1, -1);
    }

    public static void loadForActivity(Object host, Object model, ImageView imageView, int placeholder, int error) {
        display(host, model, imageView, placeholder, error);
    }

    public static void loadForContext(Object host, Object model, ImageView imageView, int placeholder, int error) {
        display(host, model, imageView, placeholder, error);
    }

    public static void loadGift(Object host, Object model, ImageView imageView, int placeholder, int error) {
        display(host, model, imageView, placeholder, error);
    }

    public static void loadIcon(Object host, Object model, ImageView imageView, int placeholder, int error) {
        display(host, model, imageView, placeholder, error);
    }

    public static void loadRankAvatar(Object host, Object model, ImageView imageView, int placeholder, int error) {
        // Cropped to a circle.
        display(host, model, imageView, placeholder, error, new CircleCrop());
    }

    public static void loadImageWithHolder(Object host, Object model, ImageView imageView, int placeholder, int error) {
        display(host, model, imageView, placeholder, error);
    }

    public static void loadImageWithPlaceholder(Object host, Object model, ImageView imageView, int placeholder, int error) {
        display(host, model, imageView, placeholder, error);
    }

    public static void loadWithPlaceholder(Object host, Object model, ImageView imageView, int placeholder, int error) {
        display(host, model, imageView, placeholder, error);
    }

    // ---- rounded corners ----

    /** Rounded corners of {@code radiusPx} pixels. */
    public static void loadRoundImage(Object host, Object model, ImageView imageView, int placeholder, int error, int radiusPx) {
        // The crop runs before the rounding, so the corners are cut on the bitmap at its final
        // size; in the other order the crop could trim the rounded corners away.
        display(host, model, imageView, placeholder, error, new CenterCrop(), rounded(radiusPx));
    }

    /** Rounded corners of {@code radiusPx} pixels. */
    public static void loadRoundedImage(Object host, Object model, ImageView imageView, int placeholder, int error, int radiusPx) {
        display(host, model, imageView, placeholder, error, new CenterCrop(), rounded(radiusPx));
    }

    /** Rounded corners of {@code radiusPx} pixels. */
    public static void loadRounded(Object host, Object model, ImageView imageView, int placeholder, int error, int radiusPx) {
        display(host, model, imageView, placeholder, error, new CenterCrop(), rounded(radiusPx));
    }

    /** Rounded corners of {@code radiusPx} pixels. */
    public static void loadWithTransform(Object host, Object model, ImageView imageView, int placeholder, int error, int radiusPx) {
        display(host, model, imageView, placeholder, error, new CenterCrop(), rounded(radiusPx));
    }

    // ---- blurred ----

    /** Blurred with the given blur radius (what non-VIP users see of locked photos and videos). */
    public static void loadWithRadius(Object host, Object model, ImageView imageView, int blurRadius, int placeholder, int error) {
        // Cropped first, then blurred; blurRadius is in pixels of the full bitmap and is divided
        // by 4 along with the downsampling.
        display(host, model, imageView, placeholder, error, new CenterCrop(), new BlurTransformation(blurRadius));
    }

    public static void loadBlur(Object host, ImageView imageView, Object model, int blurRadius, int placeholder, int error) {
        display(host, model, imageView, placeholder, error, new CenterCrop(), new BlurTransformation(blurRadius));
    }

    public static void loadBlurred(Object host, Object model, ImageView imageView, int placeholder, int error) {
        display(host, model, imageView, placeholder, error, new CenterCrop(), new BlurTransformation(DEFAULT_BLUR_RADIUS));
    }

    public static void loadBlurredForContext(Object host, Object model, ImageView imageView, int placeholder, int error) {
        display(host, model, imageView, placeholder, error, new CenterCrop(), new BlurTransformation(DEFAULT_BLUR_RADIUS));
    }

    /** Fetches the image into Glide's caches without showing it. */
    public static void preload(Object host, Object model) {
        // A null host, or one whose activity is gone, and a null model all make this a no-op.
        RequestManager manager = with(host);
        if (manager != null && model != null) {
            manager.load(model).preload();
        }
    }

    // ---- core ----

    @SafeVarargs
    private static void display(Object host, Object model, ImageView imageView, int placeholder, int error,
                                Transformation<Bitmap>... transformations) {
        // Without a view there is nothing to load into.
        if (imageView == null) {
            return;
        }
        // A null host falls back to the view, whose context then decides the lifecycle of the
        // request.
        RequestManager manager = with(host != null ? host : imageView);
        if (manager == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (placeholder > 0) {
            options = options.placeholder(placeholder);
        }
        if (error > 0) {
            // The error image is also the fallback, which Glide shows for a null model, so a null
            // URL looks the same as a failed load.
            options = options.error(error).fallback(error);
        }
        // With no transformation, Glide keeps its default handling for the view's scale type. Any
        // chain passed in replaces that default, which is why the rounded and blurred variants add
        // CenterCrop themselves. The chain runs in the order given.
        if (transformations.length > 0) {
            options = options.transform(transformations);
        }
        // Glide cancels any earlier request on the same view, so a recycled row shows only its
        // latest image.
        manager.load(model).apply(options).into(imageView);
    }

    private static Transformation<Bitmap> rounded(int radiusPx) {
        // RoundedCorners rejects a radius of 0 or less, so such a value becomes 1.
        return new RoundedCorners(Math.max(1, radiusPx));
    }

    /** The Glide request manager of the host, or null when the host's activity is already gone. */
    private static RequestManager with(Object host) {
        // Glide throws for a fragment that is not attached or for a destroyed activity, so those
        // cases return null instead.
        if (host instanceof Fragment) {
            Fragment fragment = (Fragment) host;
            if (fragment.getActivity() == null || isGone(fragment.getActivity())) {
                return null;
            }
            return Glide.with(fragment);
        }
        if (host instanceof View) {
            // A view is resolved through its context, e.g. the activity it was inflated in.
            return with(((View) host).getContext());
        }
        if (host instanceof Context) {
            Activity activity = findActivity((Context) host);
            if (activity != null) {
                // A destroyed activity would make Glide throw; a finishing one is skipped as well.
                return isGone(activity) ? null : Glide.with(activity);
            }
            // A context with no activity in its wrapper chain gets a manager scoped to the
            // application, not tied to any screen.
            return Glide.with((Context) host);
        }
        // Any other host type, e.g. a String, makes the load a no-op.
        return null;
    }

    private static Activity findActivity(Context context) {
        // Unwraps wrappers until an Activity turns up; the chain ends at a context that is not a
        // wrapper, and the answer is then null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static boolean isGone(Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }

    /** A box blur on a scaled-down copy of the bitmap. */
    static final class BlurTransformation extends BitmapTransformation {
        /**
         * Part of the disk cache key and of the hash code, so blurred results are cached apart
         * from other transformations.
         */
        private static final String ID = "image.ImageLoader.BlurTransformation";
        /**
         * The bitmap is blurred at a quarter of its width and height, e.g. 800x600 becomes
         * 200x150, sixteen times fewer pixels, and the blur widens when the view scales it back
         * up.
         */
        private static final int SAMPLING = 4;
        private final int radius;

        BlurTransformation(int radius) {
            this.radius = Math.max(1, radius);
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Integer division gives 0 for a side under 4 pixels, which createScaledBitmap
            // rejects, hence the floor of 1.
            int width = Math.max(1, toTransform.getWidth() / SAMPLING);
            int height = Math.max(1, toTransform.getHeight() / SAMPLING);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
            int[] pixels = new int[width * height];
            small.getPixels(pixels, 0, width, 0, 0, width, height);
            // The radius shrinks with the bitmap: 25 gives 6, and anything under 8 gives 1.
            int r = Math.max(1, radius / SAMPLING);
            int[] tmp = new int[pixels.length];
            // Each pass blurs rows from pixels into tmp, then columns from tmp back into pixels,
            // so the result ends in pixels; two box passes give a smoother falloff than one.
            for (int pass = 0; pass < 2; pass++) {
                boxBlur(pixels, tmp, width, height, r, true);
                boxBlur(tmp, pixels, width, height, r, false);
            }
            // The output keeps the reduced size rather than outWidth and outHeight; the view
            // scales it up when drawing.
            Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            out.setPixels(pixels, 0, width, 0, 0, width, height);
            return out;
        }

        private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
            // A horizontal pass walks h rows of w pixels and a vertical one walks w columns of h
            // pixels; the index expressions give row-major positions for either.
            int lines = horizontal ? h : w;
            int len = horizontal ? w : h;
            for (int line = 0; line < lines; line++) {
                for (int i = 0; i < len; i++) {
                    int a = 0, red = 0, green = 0, blue = 0, n = 0;
                    // The window is clipped at the edges, and n counts only the pixels inside it:
                    // with r = 1 at i = 0, two pixels are averaged instead of three.
                    for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                        int p = in[horizontal ? line * w + k : k * w + line];
                        // The unsigned shift keeps alpha from turning negative when it is 128 or
                        // more.
                        a += p >>> 24;
                        red += (p >> 16) & 0xff;
                        green += (p >> 8) & 0xff;
                        blue += p & 0xff;
                        n++;
                    }
                    out[horizontal ? line * w + i : i * w + line] =
                            ((a / n) << 24) | ((red / n) << 16) | ((green / n) << 8) | (blue / n);
                }
            }
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The radius is in the key, so blurs of different radii are cached apart.
            messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
        }

        @Override
        public boolean equals(Object o) {
            // Equality and hash depend only on the radius, which lets Glide match cached results
            // of equal transformations.
            return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
        }

        @Override
        public int hashCode() {
            return ID.hashCode() + radius;
        }
    }
}
