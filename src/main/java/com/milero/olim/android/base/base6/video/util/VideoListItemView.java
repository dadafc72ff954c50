/*
 * A list-item overlay that shows a video's thumbnail, play button and loading bar, and acts as a
 * control component for the player library. The player calls attach() to hand it a ControlWrapper,
 * then reports playback states to onPlayStateChanged, which shows or hides those three views. A
 * tap toggles playback through the wrapper. The tap can come from the click listener or from
 * onTouchEvent, which treats a down and up within the touch slop as a click. When a corner radius
 * is set, either from XML attributes or by setCornner, dispatchDraw clips all children to a
 * rounded rectangle.
 */
package com.milero.olim.android.base.base6.video.util;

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
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.L;
import com.milero.olim.android.R;
import com.milero.olim.android.AppStyleables;

import annotation.NonNull;
import annotation.Nullable;

public class VideoListItemView extends FrameLayout implements IControlComponent {

    /**
     * Null until attach() is called; the click handlers check for null, so taps before attachment
     * do nothing.
     */
    public ControlWrapper controlWrapper;
    public ImageView thumbView, playButton;
    /**
     * Radius in pixels; 0 turns clipping off in dispatchDraw. The one-argument constructor never
     * reads attributes, so a view built in code keeps 0 until setCornner is called.
     */
    public int cornerRadius;
    public ProgressBar loadingBar;
    /**
     * Density-scaled distance from ViewConfiguration, used as the tap threshold in onTouchEvent.
     */
    public int touchSlop;
    /**
     * Position of the last ACTION_DOWN, truncated to int, compared against ACTION_UP.
     */
    public int downX, downY;

    public VideoListItemView(@NonNull Context context) {
        super(context);
        // attachToRoot is true, so the layout's children become children of this view, which the
        // findViewById calls below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_item_controller, this, true);
        thumbView = findViewById(R.id.iv_thumb);
        playButton = findViewById(R.id.play_btn);
        loadingBar = findViewById(R.id.pb_loading);
        // Also reached from onTouchEvent through performClick, so both tap paths end in
        // togglePlay.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlWrapper != null) {
                    controlWrapper.togglePlay();
                }
            }
        });
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public VideoListItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_item_controller, this, true);
        thumbView = findViewById(R.id.iv_thumb);
        playButton = findViewById(R.id.play_btn);
        loadingBar = findViewById(R.id.pb_loading);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlWrapper != null) {
                    controlWrapper.togglePlay();
                }
            }
        });
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Unlike the one-argument constructor, this reads the corner radius from the XML
        // attributes.
        initAttrs(context, attrs);
    }

    public VideoListItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_item_controller, this, true);
        thumbView = findViewById(R.id.iv_thumb);
        playButton = findViewById(R.id.play_btn);
        loadingBar = findViewById(R.id.pb_loading);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlWrapper != null) {
                    controlWrapper.togglePlay();
                }
            }
        });
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        initAttrs(context, attrs);
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void onPlayerStateChanged(int playState) {

    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Each case sets only some views, and the rest keep what an earlier state left them at.
        // For example, PAUSED leaves the thumbnail hidden after PLAYING, so the paused frame stays
        // visible. States not listed change nothing.
        switch (playState) {
            case VideoView.STATE_IDLE:
                L.e("STATE_IDLE " + hashCode());
                thumbView.setVisibility(VISIBLE);
                loadingBar.setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
                L.e("STATE_PLAYING " + hashCode());
                thumbView.setVisibility(GONE);
                loadingBar.setVisibility(GONE);
                playButton.setVisibility(GONE);
                break;
            case VideoView.STATE_PAUSED:
                L.e("STATE_PAUSED " + hashCode());
                loadingBar.setVisibility(GONE);
                playButton.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_PREPARING:
                L.e("STATE_PREPARING " + hashCode());
                loadingBar.setVisibility(VISIBLE);
                playButton.setVisibility(GONE);
                break;
            case VideoView.STATE_PREPARED:
                L.e("STATE_PREPARED " + hashCode());
                playButton.setVisibility(GONE);
                break;
            // Restores the thumbnail and play button, so another tap can call togglePlay again.
            case VideoView.STATE_ERROR:
                loadingBar.setVisibility(GONE);
                playButton.setVisibility(VISIBLE);
                thumbView.setVisibility(VISIBLE);
                L.e("STATE_ERROR " + hashCode());
                break;
            case VideoView.STATE_BUFFERING:
                L.e("STATE_BUFFERING " + hashCode());
                loadingBar.setVisibility(VISIBLE);
                playButton.setVisibility(GONE);
                break;
            case VideoView.STATE_BUFFERED:
                L.e("STATE_BUFFERED " + hashCode());
                playButton.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void setProgress(int duration, int position) {

    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    public void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Index 0 is the first entry of the styleable array. A missing attribute gives 0, which
        // leaves clipping off, and the TypedArray must be recycled once read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.StyleableAttrs.MiloVideoPlayer);
        cornerRadius = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();
    }

    // Clips the content to rounded corners when a corner radius is set.
    @Override
    public void dispatchDraw(Canvas canvas) {
        // The path is rebuilt on every draw from the measured size. For example, 200x100 with
        // radius 16 clips to a 200x100 rectangle with 16px corners. The clip is applied before
        // super so the children are drawn inside it.
        if (cornerRadius > 0) {
            Path path = new Path();
            path.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()),
                    cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.dispatchDraw(canvas);
    }

    // A touch that moves less than the touch slop between down and up counts as a click.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN returns true so the later events of the gesture are delivered here; every other
        // path returns false.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int upX = (int) event.getX();
                int upY = (int) event.getY();
                // The test uses a strict less-than. With a slop of 8, a move of 7px in x and 3px
                // in y counts as a click, but 8px on either axis does not.
                if (Math.abs(upX - downX) < touchSlop && Math.abs(upY - downY) < touchSlop) {
                    performClick();
                }
                break;
        }
        return false;
    }

    /**
     * Does not invalidate, so the new radius shows only on the next draw.
     */
    public void setCornner(int cornner) {
        cornerRadius = cornner;
    }

}
