/*
 * Acts as the control overlay of a video list item: it inflates a layout with a thumbnail, a play
 * button and a loading spinner, and keeps the ControlWrapper handed over in attach. The player
 * calls onPlayStateChanged, which shows or hides those three children for each state. onTouchEvent
 * turns a short, nearly still touch into performClick, whose listener calls togglePlay on the
 * attached wrapper. When cornerRadius is positive, dispatchDraw clips every child to a rounded
 * rectangle of the view's measured size.
 */
package com.milero.olim.android.base.base4.video.util;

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

public class VideoListItemView extends FrameLayout implements IControlComponent {
    public ImageView thumbView;
    public ImageView playButton;
    public ProgressBar loadingView;
    /**
     * Null until attach runs; the click listeners check for null, so a tap before attach does
     * nothing.
     */
    public ControlWrapper controlWrapper;
    /**
     * Largest movement in pixels between down and up that still counts as a tap, taken from the
     * system's scaled touch slop in each constructor.
     */
    public int touchSlop;
    /**
     * Touch-down position, cut to int, kept until ACTION_UP for comparison.
     */
    public int downX, downY;
    /**
     * Clip radius in pixels, where 0 turns clipping off; set from the styled attribute in the two
     * XML constructors or through setCornner.
     */
    public int cornerRadius;

    /**
     * Used when the view is built in code: no attributes are read, so cornerRadius stays 0 until
     * setCornner is called.
     */
    public VideoListItemView(@NonNull Context context) {
        super(context);
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_item_controller, this, true);
        thumbView = findViewById(R.id.iv_thumb);
        playButton = findViewById(R.id.play_btn);
        loadingView = findViewById(R.id.pb_loading);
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
        loadingView = findViewById(R.id.pb_loading);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlWrapper != null) {
                    controlWrapper.togglePlay();
                }
            }
        });
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        readStyleAttributes(context, attrs);
    }

    public VideoListItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_item_controller, this, true);
        thumbView = findViewById(R.id.iv_thumb);
        playButton = findViewById(R.id.play_btn);
        loadingView = findViewById(R.id.pb_loading);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlWrapper != null) {
                    controlWrapper.togglePlay();
                }
            }
        });
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        readStyleAttributes(context, attrs);
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Reads index 0 of the MiloVideoPlayer styleable as a pixel dimension, with 0 when it is not
     * set. The TypedArray is recycled straight after the read because it comes from a shared pool.
     */
    public void readStyleAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.MiloVideoPlayer);
        cornerRadius = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // clip children to the rounded corner radius
        if (cornerRadius>0) {
            // The path is rebuilt on every draw from the measured size, so the clip follows
            // resizes. For example, a 300x200 view with radius 16 clips to a 300x200 rectangle
            // with 16px rounded corners.
            Path path = new Path();
            RectF rectF = new RectF(0,0,getMeasuredWidth(),getMeasuredHeight());
            path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        // Runs after clipPath so the children are drawn inside the rounded outline.
        super.dispatchDraw(canvas);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // States are matched by the raw ints named in each log line. A value with no case, such as
        // 5, leaves every child as it was.
        switch (playState) {
            case 0:
                L.e("STATE_IDLE " + hashCode());
                thumbView.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                playButton.setVisibility(VISIBLE);
                break;
            case 1:
                L.e("STATE_PREPARING " + hashCode());
                // The thumbnail is left unchanged here, so a cover shown in the idle state stays
                // under the spinner until the playing state hides it.
                loadingView.setVisibility(VISIBLE);
                playButton.setVisibility(View.GONE);
                break;
            case 2:
                L.e("STATE_PREPARED " + hashCode());
                playButton.setVisibility(GONE);
                break;
            case 3:
                L.e("STATE_PLAYING " + hashCode());
                // Playing is the only state that hides the thumbnail.
                thumbView.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                playButton.setVisibility(GONE);
                break;
            case 4:
                L.e("STATE_PAUSED " + hashCode());
                loadingView.setVisibility(GONE);
                playButton.setVisibility(View.VISIBLE);
                break;
            case 6:
                L.e("STATE_BUFFERING " + hashCode());
                loadingView.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                break;
            case 7:
                L.e("STATE_BUFFERED " + hashCode());
                playButton.setVisibility(View.GONE);
                break;
            // Error restores the same visibility as idle: thumbnail and play button shown, spinner
            // hidden.
            case -1:
                loadingView.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                thumbView.setVisibility(View.VISIBLE);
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
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN returns true so this view keeps getting the gesture. On ACTION_UP, movement
        // under touchSlop on both axes counts as a tap: with touchSlop 8, down at (100,50) and up
        // at (105,52) clicks, while up at (110,50) does not.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int disX = (int) event.getX();
                int disY = (int) event.getY();
                if (Math.abs(disX - downX) < touchSlop && Math.abs(disY - downY) < touchSlop) {
                    performClick();
                }
                break;
        }
        return false;
    }

    /**
     * The new radius is used at the next draw; this method does not request a redraw.
     */
    public void setCornner(int cornner) {
        this.cornerRadius = cornner;
    }
}
