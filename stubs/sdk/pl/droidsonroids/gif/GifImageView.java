package pl.droidsonroids.gif;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Stand-in for android-gif-drawable's GifImageView: an ImageView whose image resource (android:src
 * in the layout, or setImageResource) is loaded as a GifDrawable, so getDrawable() can be cast to
 * one. A resource GifDrawable cannot read is shown as a plain drawable, as the library does.
 */
public class GifImageView extends ImageView {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int src = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
        if (src != 0) {
            setImageResource(src);
        }
    }

    @Override
    public void setImageResource(int resId) {
        try {
            setImageDrawable(new GifDrawable(getResources(), resId));
        } catch (IOException | Resources.NotFoundException e) {
            super.setImageResource(resId);
        }
    }
}
