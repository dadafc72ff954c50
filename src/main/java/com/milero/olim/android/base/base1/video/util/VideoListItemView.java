/*
 * A FrameLayout overlay that a video player's controller drives: it inflates a layout holding a
 * thumbnail, a play button and a loading bar, then shows or hides them as each play state arrives.
 * onTouchEvent turns a short press and release into performClick, and the click listener toggles
 * playback through the ControlWrapper given in attach, so taps do nothing before attach runs. An
 * optional corner radius, from XML or setCornner, clips all children to a rounded rectangle when
 * they are drawn. The other control callbacks are left empty.
 */
package com.milero.olim.android.base.base1.video.util;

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

import annotations.NonNull;
import annotations.Nullable;

public class VideoListItemView extends FrameLayout implements IControlComponent {

    public ControlWrapper controlWrapper;

    public ImageView thumbView;

    public ImageView playButton;

    public ProgressBar loadingBar;

    /**
     * Scaled touch slop in pixels; a press and release must differ by less than this on both axes
     * to count as a tap.
     */
    public int touchSlop;

    /**
     * Press position in view pixels, recorded on ACTION_DOWN and compared on ACTION_UP.
     */
    public int touchDownX;
    public int touchDownY;

    /**
     * Radius in pixels used by dispatchDraw; 0 or less gives square corners. Only the constructors
     * that take attributes read it from XML, so the one-argument constructor leaves it at 0 unless
     * setCornner is called.
     */
    public int cornerRadius = 0;

    public VideoListItemView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_item_controller, this, true);
        thumbView = findViewById(R.id.iv_thumb);
        playButton = findViewById(R.id.play_btn);
        loadingBar = findViewById(R.id.pb_loading);
        // Clicks reach togglePlay only after attach has supplied a ControlWrapper; earlier clicks
        // are ignored.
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
        initAttributes(context, attrs);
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
        initAttributes(context, attrs);
    }

    public void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        // getDimensionPixelSize converts a dimension value to pixels, and the fallback 0 leaves
        // corners square when the attribute is absent; the TypedArray must be recycled once read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.StyleableAttrs.MiloVideoPlayer);
        // the first MiloVideoPlayer attribute holds the corner radius
        cornerRadius = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            // The path is rebuilt on each draw from the measured size, so the clip follows size
            // changes; it is applied before super.dispatchDraw so every child is drawn inside the
            // rounded shape.
            Path path = new Path();
            RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
            path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.dispatchDraw(canvas);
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
    public void onPlayStateChanged(int playState) {
        // Values not listed change nothing. States that leave the thumbnail alone, such as paused
        // or buffering, keep whatever the previous state set, so pausing after playing leaves it
        // hidden and only idle or error bring it back.
        switch (playState) {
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
            case 4:
                L.e("STATE_PAUSED " + hashCode());
                loadingBar.setVisibility(GONE);
                playButton.setVisibility(VISIBLE);
                break;
            case 1:
                L.e("STATE_PREPARING " + hashCode());
                loadingBar.setVisibility(VISIBLE);
                playButton.setVisibility(GONE);
                break;
            case 2:
                L.e("STATE_PREPARED " + hashCode());
                playButton.setVisibility(GONE);
                break;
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
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void setProgress(int duration, int position) {

    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true claims the gesture so the later ACTION_UP is delivered here; without
            // it the release would not arrive.
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // only a release close to the press point counts as a click
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Example: with slop 8 and a press at (100, 50), a release at (105, 53) differs by
                // 5 and 3 and clicks, while a release at (110, 50) differs by 10 on x and does
                // not. performClick runs the click listener and so togglePlay.
                if (Math.abs(x - touchDownX) < touchSlop && Math.abs(y - touchDownY) < touchSlop) {
                    performClick();
                }
        }
        // ACTION_UP falls through to here, as do all other actions.
        return false;
    }

    /**
     * The argument is stored as the pixel radius without conversion and is used at the next draw;
     * no redraw is requested here.
     */
    public void setCornner(int cornnerDP) {
        this.cornerRadius = cornnerDP;
    }
}
