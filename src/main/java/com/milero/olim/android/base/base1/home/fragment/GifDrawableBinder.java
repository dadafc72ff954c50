package com.milero.olim.android.base.base1.home.fragment;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public final class GifDrawableBinder {
    /**
     * Sets the drawable on the view before passing repeat to setLoopCount and starting it.
     */
    public static void bindGifDrawable(GifImageView imageView, GifDrawable drawable, int repeat) {
        imageView.setImageDrawable(drawable);
        drawable.setLoopCount(repeat);
        drawable.start();
    }
}
