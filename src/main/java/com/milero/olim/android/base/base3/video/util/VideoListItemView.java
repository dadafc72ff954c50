/*
 * Hosts a video item's cover and play/pause surface as a control component of the player: the
 * wrapper handed to attach is what a tap toggles, and onPlayStateChanged switches the thumbnail,
 * loading spinner and play button as the player moves between states. Taps are recognised by hand
 * in onTouchEvent and fed through performClick into the click listener set in the constructor.
 * When a corner radius is set, from layout attributes or setCornner, dispatchDraw clips
 * everything, children included, to a rounded rectangle.
 */
package com.milero.olim.android.base.base3.video.util;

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
import com.milero.olim.android.AppStyleables;
import com.milero.olim.android.R;

import annotation.NonNull;
import annotation.Nullable;

public class VideoListItemView extends FrameLayout implements IControlComponent {
    /**
     * Stays null until attach runs, so taps before that do nothing.
     */
    public ControlWrapper mControlWrapper;
    public ImageView mThumb;
    public ImageView mPlayBtn;
    public ProgressBar mLoading;
    public int mCornerRadius;

    /**
     * Code-only constructor: initAttributes is not called, so the corner radius stays 0 until
     * setCornner sets it.
     */
    public VideoListItemView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_item_controller, this, true);
        mThumb = findViewById(R.id.iv_thumb);
        mPlayBtn = findViewById(R.id.play_btn);
        mLoading = findViewById(R.id.pb_loading);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mControlWrapper != null)
                    mControlWrapper.togglePlay();
            }
        });
        // Distance in pixels a finger may drift between down and up and still count as a tap in
        // onTouchEvent.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public VideoListItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoListItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_item_controller, this, true);
        mThumb = findViewById(R.id.iv_thumb);
        mPlayBtn = findViewById(R.id.play_btn);
        mLoading = findViewById(R.id.pb_loading);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mControlWrapper != null)
                    mControlWrapper.togglePlay();
            }
        });
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Runs after inflation so the radius from XML is in place before the first draw.
        initAttributes(context, attrs);
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    public int mTouchSlop;
    public int mDownX;
    public int mDownY;

    public void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Reads index 0 of the styleable array as a pixel size, defaulting to 0 (no clipping);
        // recycle hands the TypedArray back to the framework.
        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.StyleableAttrs.MiloVideoPlayer);
        mCornerRadius = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }


    // 裁剪出圆角
    @Override
    public void dispatchDraw(Canvas canvas) {
        if (mCornerRadius > 0) {
            // The clip is set before super.dispatchDraw so children are drawn inside it; a new
            // Path is built on every draw from the current measured size.
            Path path = new Path();
            RectF rect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
            path.addRoundRect(rect, mCornerRadius, mCornerRadius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // The log labels name each state; any state not listed here leaves all three views as they
        // were. The thumbnail is hidden only on PLAYING and shown again on IDLE and ERROR.
        switch (playState) {
            case 0:
                L.e("STATE_IDLE " + hashCode());
                mThumb.setVisibility(VISIBLE);
                mLoading.setVisibility(VISIBLE);
                break;
            case 3:
                L.e("STATE_PLAYING " + hashCode());
                mThumb.setVisibility(GONE);
                mLoading.setVisibility(GONE);
                mPlayBtn.setVisibility(GONE);
                break;
            case 1:
                L.e("STATE_PREPARING " + hashCode());
                mLoading.setVisibility(VISIBLE);
                mPlayBtn.setVisibility(GONE);
                break;
            case 2:
                L.e("STATE_PREPARED " + hashCode());
                mPlayBtn.setVisibility(GONE);
                break;
            case 6:
                L.e("STATE_BUFFERING " + hashCode());
                mLoading.setVisibility(VISIBLE);
                mPlayBtn.setVisibility(GONE);
                break;
            case 7:
                L.e("STATE_BUFFERED " + hashCode());
                mLoading.setVisibility(GONE);
                mPlayBtn.setVisibility(GONE);
                break;
            case 4:
                L.e("STATE_PAUSED " + hashCode());
                mLoading.setVisibility(GONE);
                mPlayBtn.setVisibility(VISIBLE);
                break;
            case -1:
                mLoading.setVisibility(GONE);
                mPlayBtn.setVisibility(VISIBLE);
                mThumb.setVisibility(VISIBLE);
                L.e("STATE_ERROR " + hashCode());
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void setProgress(int duration, int position) {

    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down is what makes the view receive the matching up event.
                mDownX = (int) ev.getX();
                mDownY = (int) ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int disX = (int) ev.getX() - mDownX;
                int disY = (int) ev.getY() - mDownY;
                // Both axes must move less than the slop: with slop 24, down at (100,100) and up
                // at (110,95) gives 10 and -5, a tap; up at (130,100) gives 30, so no click.
                if (Math.abs(disX) < mTouchSlop && Math.abs(disY) < mTouchSlop) {
                    performClick();
                }
                break;
        }
        // Reached for up and every other action, so only down is reported as consumed.
        return false;
    }

    /**
     * Does not redraw; the new radius applies on the next dispatchDraw.
     */
    public void setCornner(int corner) {
        mCornerRadius = corner;
    }
}
