/*
 * Shows a list-item overlay for a video player: it inflates a thumbnail, a play button and a
 * loading bar, and shows or hides them as the player reports play states through
 * onPlayStateChanged. The player hands it a ControlWrapper through attach. Taps are detected in
 * onTouchEvent by comparing the down and up positions with the system touch slop, then routed
 * through performClick to the click listener, which toggles playback on the wrapper. When
 * cornerRadius is positive, dispatchDraw clips every child to a rounded rectangle. The radius
 * comes from XML attributes in the two attribute-taking constructors, or from setCornner.
 */
package com.milero.olim.android.base.base5.video.util;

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

public class VideoListItemView extends FrameLayout implements IControlComponent{

    /**
     * Set by attach and null until then; the click listener ignores taps while it is null.
     */
    public ControlWrapper controlWrapper;
    public ImageView thumbView;
    public ImageView playButton;
    public ProgressBar loadingBar;

    /**
     * Corner radius in pixels used by dispatchDraw; zero or below draws with no clipping.
     */
    public int cornerRadius;

    /**
     * Used for views created in code: it builds the same children and listener as the other
     * constructors but reads no attributes, so cornerRadius stays 0 unless setCornner is called.
     */
    public VideoListItemView(@NonNull Context context) {
        super(context);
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

        // The scaled touch slop is the platform's pixel distance below which a movement still
        // counts as a tap; onTouchEvent compares against it.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    /**
     * Position of the last ACTION_DOWN, truncated to whole pixels, kept so that ACTION_UP can
     * measure how far the finger moved.
     */
    public int touchDownX;
    public int touchDownY;
    public int touchSlop;

    /**
     * Reads index 0 of the MiloVideoPlayer styleable as a pixel size into cornerRadius, defaulting
     * to 0 when the attribute is absent; the TypedArray must be recycled once read.
     */
    public void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.StyleableAttrs.MiloVideoPlayer);
        cornerRadius = typedArray.getDimensionPixelSize(0,0);
        typedArray.recycle();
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
    public void dispatchDraw(Canvas canvas) {
        // The path is rebuilt on each draw from the measured size, so the rounding follows size
        // changes; for example a 300x200 item with radius 16 is clipped to a 300x200 rectangle
        // with 16-pixel corner arcs.
        if(cornerRadius > 0) {
            Path path = new Path();
            RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
            path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
            // Clipping has to come before super.dispatchDraw, because only drawing issued after
            // clipPath is limited to the path.
            canvas.clipPath(path);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    /**
     * Maps each reported play state to child visibility; the log labels name the states. A value
     * not listed here, such as 5, leaves the views unchanged and logs nothing.
     */
    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case 0:
                L.e("STATE_IDLE " + hashCode());
                thumbView.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
                break;
            // Preparing shows the spinner and hides the play button but keeps the thumbnail, so
            // the still image stays until playing starts.
            case 1:
                L.e("STATE_PREPARING " + hashCode());
                loadingBar.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                break;
            case 2:
                L.e("STATE_PREPARED " + hashCode());
                playButton.setVisibility(View.GONE);
                break;
            // Playing is the only state that hides the thumbnail; idle and error show it again.
            case 3:
                L.e("STATE_PLAYING " + hashCode());
                thumbView.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                break;
            case 4:
                L.e("STATE_PAUSED " + hashCode());
                loadingBar.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                break;
            case 7:
                L.e("STATE_BUFFERED " + hashCode());
                playButton.setVisibility(View.GONE);
                break;
            case 6:
                L.e("STATE_BUFFERING " + hashCode());
                loadingBar.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                break;
            // Error puts back the thumbnail and the play button, so the item looks as it did
            // before playback.
            case -1:
                loadingBar.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                thumbView.setVisibility(View.VISIBLE);
                L.e("STATE_ERROR " + hashCode());
                break;
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    @Override
    public void setProgress(int duration, int position) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for ACTION_DOWN is what lets this view receive the following ACTION_UP of
        // the same gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                return true;

            case MotionEvent.ACTION_UP:
                // treat as a click when the finger moved less than the touch slop
                int x = (int) event.getX();
                int y = (int) event.getY();
                int dx = x - touchDownX;
                int dy = y - touchDownY;
                // Both axes must stay under the slop: with a slop of 8, a move of (5, 3) counts as
                // a click while (5, 9) does not.
                if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop)
                    performClick();
        }
        // ACTION_UP and every other action return false, after any click has already been fired.
        return false;
    }

    /**
     * Sets the radius in pixels; it does not invalidate the view, so the new value shows at the
     * next redraw.
     */
    public void setCornner(int cornner) {
        this.cornerRadius = cornner;
    }

}
