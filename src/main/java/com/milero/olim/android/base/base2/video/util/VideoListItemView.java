/*
 * Draws a video list item's overlay on top of a player: a thumbnail, a play button and a loading
 * spinner. It shows or hides them as the player reports play states through onPlayStateChanged.
 * The player hands over its ControlWrapper through attach, and until then taps do nothing.
 * onTouchEvent treats a down and up within the system touch slop as a tap and passes it through
 * performClick to the click listener, which toggles playback. When cornerRadius is positive,
 * dispatchDraw clips all child drawing to a rounded rectangle, with the radius taken from the
 * styled attribute or from setCornner.
 */
package com.milero.olim.android.base.base2.video.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.util.L;
import com.milero.olim.android.R;
import com.milero.olim.android.AppStyleables;

import annotation.NonNull;
import annotation.Nullable;

/**
 * Implementing IControlComponent lets the player add this layout as a control layer; getView
 * returns the layout itself.
 */
public class VideoListItemView extends FrameLayout implements IControlComponent {

    /**
     * Null until attach is called, so the click listener checks it before toggling.
     */
    public ControlWrapper controlWrapper;
    public ImageView thumbView;
    public ImageView playButton;
    public ProgressBar loadingBar;

    /**
     * Pixel distance from ViewConfiguration below which a down and up pair counts as a tap rather
     * than a drag.
     */
    public int touchSlop;
    /**
     * Position of the last ACTION_DOWN, truncated to whole pixels, which the matching ACTION_UP is
     * measured against.
     */
    public int touchDownX;
    public int touchDownY;
    /**
     * Clip radius in pixels; 0 or less leaves drawing unclipped.
     */
    public int cornerRadius;

    /**
     * This constructor reads no attributes, so cornerRadius stays 0 until setCornner is called.
     */
    public VideoListItemView(@NonNull Context context) {
        super(context);
        // Inflating with attachToRoot true puts the layout's views inside this FrameLayout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_item_controller, this, true);
        thumbView = findViewById(R.ViewId.iv_thumb);
        playButton = findViewById(R.ViewId.play_btn);
        loadingBar = findViewById(R.ViewId.pb_loading);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlWrapper != null)
                    controlWrapper.togglePlay();
            }
        });
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public VideoListItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_item_controller, this, true);
        thumbView = findViewById(R.ViewId.iv_thumb);
        playButton = findViewById(R.ViewId.play_btn);
        loadingBar = findViewById(R.ViewId.pb_loading);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlWrapper != null)
                    controlWrapper.togglePlay();
            }
        });
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Runs after inflation and reads only the corner radius from attrs.
        initAttributes(context, attrs);
    }

    public VideoListItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_item_controller, this, true);
        thumbView = findViewById(R.ViewId.iv_thumb);
        playButton = findViewById(R.ViewId.play_btn);
        loadingBar = findViewById(R.ViewId.pb_loading);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlWrapper != null)
                    controlWrapper.togglePlay();
            }
        });
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        initAttributes(context, attrs);
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }


    public void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {

        // Index 0 of the MiloVideoPlayer styleable is read as a pixel dimension, and the default 0
        // leaves drawing unclipped when it is unset. recycle must come after the read.
        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.StyleableAttrs.MiloVideoPlayer);
        cornerRadius = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The clip is set before super.dispatchDraw so the children are drawn inside the rounded
        // shape. The Path is rebuilt on each draw from the current measured size, so a 300x200
        // view with radius 16 clips to that rectangle with 16px corners.
        if (cornerRadius > 0) {
            //按照圆角值进行裁剪画布
            Path mPath = new Path();
            RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
            mPath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(mPath);
        }
        super.dispatchDraw(canvas);

    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void onPlayStateChanged(int playState) {

        // play state codes reported by the player
        switch (playState) {
            // Each case changes only the views its state affects and leaves the rest as they were.
            // A code with no case changes nothing.
            case 0:
                L.e("STATE_IDLE " + hashCode());
                thumbView.setVisibility(VISIBLE);
                loadingBar.setVisibility(GONE);
                playButton.setVisibility(VISIBLE);
                break;
            case 3:
                L.e("STATE_PLAYING " + hashCode());
                thumbView.setVisibility(GONE);
                loadingBar.setVisibility(GONE);
                playButton.setVisibility(GONE);
                break;
            // The thumbnail is left as the playing case set it, hidden, so the video frame stays
            // under the play button.
            case 4:
                L.e("STATE_PAUSED " + hashCode());
                loadingBar.setVisibility(GONE);
                playButton.setVisibility(VISIBLE);
                break;
            // Only the play button is hidden here; the thumbnail stays visible until the playing
            // case.
            case 2:
                L.e("STATE_PREPARED " + hashCode());
                playButton.setVisibility(GONE);
                break;
            // Restores the same look as the idle case, with the thumbnail and play button shown
            // and the spinner hidden.
            case -1:
                loadingBar.setVisibility(GONE);
                playButton.setVisibility(VISIBLE);
                thumbView.setVisibility(VISIBLE);
                L.e("STATE_ERROR " + hashCode());
                break;
            case 6:
                L.e("STATE_BUFFERING " + hashCode());
                loadingBar.setVisibility(VISIBLE);
                playButton.setVisibility(GONE);
                break;
            case 7:
                L.e("STATE_BUFFERED " + hashCode());
                playButton.setVisibility(GONE);
                break;
            case 1:
                L.e("STATE_PREPARING " + hashCode());
                loadingBar.setVisibility(VISIBLE);
                playButton.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void setProgress(int duration, int position) {
        // do nothing
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this view;
            // without it the ACTION_UP would not arrive.
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int deltaX = (int) event.getX();
                int deltaY = (int) event.getY();
                // Both axes must move less than touchSlop. With a slop of 16, a down at (100,100)
                // and an up at (110,95) is a tap, while an up at (120,100) is not.
                if (Math.abs(deltaX - touchDownX) < touchSlop && Math.abs(deltaY - touchDownY) < touchSlop) {
                    // performClick runs the listener set in the constructor, which toggles play.
                    performClick();
                }
                break;
        }
        return false;
    }

    /**
     * The new radius takes effect on the next draw, since this method does not invalidate the
     * view.
     */
    public void setCornner(int radius) {
        this.cornerRadius = radius;
    }
}
