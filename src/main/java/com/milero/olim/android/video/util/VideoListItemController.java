package com.milero.olim.android.video.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * Controller of a list item's video. It has no views of its own: the item's overlay
 * (VideoListItemView, added with addControlComponent) shows the play states it passes on.
 */
public class VideoListItemController extends BaseVideoController {

    public VideoListItemController(@NonNull Context context) {
        super(context);
    }

    public VideoListItemController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /** Items play on any network: there is no warning view to ask first. */
    @Override
    public boolean showNetWarning() {
        return false;
    }
}
