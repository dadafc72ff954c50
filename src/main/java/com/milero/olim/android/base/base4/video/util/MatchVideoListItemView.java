/*
 * Overlays a list item's video with a thumbnail and a loading bar inflated from a layout, acting
 * as a player control component. It shows or hides them as the player reports play states through
 * onPlayStateChanged. The player hands it a ControlWrapper through attach, which is kept in a
 * field. Drawing is clipped to rounded corners when cornerRadius is positive, set either from the
 * styleable attribute or through setCornner. A tap that moves less than the system touch slop is
 * turned into performClick.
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

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;
import com.milero.olim.android.AppStyleables;
import com.milero.olim.android.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MatchVideoListItemView extends FrameLayout implements IControlComponent {

    /**
     * Touch-down coordinates, truncated to int, compared with the release point in onTouchEvent.
     */
    public int downX;
    public int downY;

    /**
     * System distance in pixels that a finger may move and still count as a tap.
     */
    public int touchSlop;
    public int cornerRadius;

    public ControlWrapper controlWrapper;

    public ImageView thumbView;
    public ProgressBar loadingBar;

    public MatchVideoListItemView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_match_controller, this, true);
        thumbView = findViewById(R.id.iv_thumb);
        loadingBar = findViewById(R.id.pb_loading);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public MatchVideoListItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_match_controller, this, true);
        thumbView = findViewById(R.id.iv_thumb);
        loadingBar = findViewById(R.id.pb_loading);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        readAttributes(context, attrs);
    }

    public MatchVideoListItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_match_controller, this, true);
        thumbView = findViewById(R.id.iv_thumb);
        loadingBar = findViewById(R.id.pb_loading);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        readAttributes(context, attrs);
    }

    public void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Index 0 is read in whole pixels with a default of 0, and the array is recycled
        // afterwards so it can be reused.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.StyleableAttrs.MiloVideoPlayer);
        // first attribute of the styleable: the corner radius
        cornerRadius = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();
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
    public void dispatchDraw(Canvas canvas) {
        // Clips before drawing children so the thumbnail, loading bar and video all keep the
        // rounded corners; skipped when the radius is 0, the default when the attribute is absent.
        if (cornerRadius > 0) {
            Path path = new Path();
            RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
            path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void onPlayStateChanged(int playState) {
        // The thumbnail is hidden only on STATE_PLAYING and shown again on idle or error, so
        // pausing leaves it hidden; states not listed here leave both views unchanged.
        switch (playState) {
            case VideoView.STATE_IDLE:
                L.e("STATE_IDLE " + hashCode());
                thumbView.setVisibility(VISIBLE);
                loadingBar.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_PLAYING:
                L.e("STATE_PLAYING " + hashCode());
                thumbView.setVisibility(GONE);
                loadingBar.setVisibility(GONE);
                break;
            case VideoView.STATE_PREPARING:
                L.e("STATE_PREPARING " + hashCode());
                loadingBar.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_PREPARED:
                L.e("STATE_PREPARED " + hashCode());
                break;
            case VideoView.STATE_ERROR:
                loadingBar.setVisibility(GONE);
                thumbView.setVisibility(VISIBLE);
                L.e("STATE_ERROR " + hashCode());
                break;
            case VideoView.STATE_PAUSED:
                L.e("STATE_PAUSED " + hashCode());
                loadingBar.setVisibility(GONE);
                break;
            case VideoView.STATE_BUFFERING:
                L.e("STATE_BUFFERING " + hashCode());
                loadingBar.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_BUFFERED:
                L.e("STATE_BUFFERED " + hashCode());
                loadingBar.setVisibility(GONE);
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

    /**
     * Sets the radius used at the next draw; it does not itself request a redraw.
     */
    public void setCornner(int size) {
        this.cornerRadius = size;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN returns true so this view keeps receiving the rest of the gesture; otherwise
        // ACTION_UP would not arrive here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int upX = (int) event.getX();
                int upY = (int) event.getY();
                int absX = Math.abs(upX - downX);
                int absY = Math.abs(upY - downY);
                // Both axes must stay under touchSlop: with a slop of 24, moving 10 px right and 5
                // px down counts as a click, while 30 px in either direction does not.
                if (absX < touchSlop && absY < touchSlop) {
                    performClick();
                    // Returns false even after clicking, as for every event other than the down.
                    return false;
                }
                return false;
        }
        return false;
    }
}
