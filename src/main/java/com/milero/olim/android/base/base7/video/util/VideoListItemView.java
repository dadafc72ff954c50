/*
 * Overlay for a video list item that shows a thumbnail, a play button and a loading bar, and
 * switches their visibility as the player's play state changes. The player passes in a
 * ControlWrapper through attach. After that, a tap toggles playback; taps before attach do
 * nothing. The view claims each touch-down and turns the matching touch-up into a click only when
 * the finger stayed inside the touch slop. When cornerRadius is positive, all children are clipped
 * to a rounded rectangle while drawing.
 */
package com.milero.olim.android.base.base7.video.util;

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

public class VideoListItemView extends FrameLayout implements IControlComponent {

    /**
     * Set by attach and null until then, which is why each click listener checks it before calling
     * togglePlay.
     */
    public ControlWrapper controlWrapper;

    public ImageView thumbView;
    public ImageView playButton;
    public ProgressBar loadingBar;

    /**
     * Position of the last ACTION_DOWN in view coordinates, truncated to int, later compared with
     * the ACTION_UP position.
     */
    public int downX;
    public int downY;
    /**
     * Platform scaled touch slop in pixels; movement equal to or beyond it on either axis cancels
     * the click.
     */
    public int touchSlop;

    /**
     * Clip radius in pixels used by dispatchDraw, where 0 or less turns clipping off; it is read
     * from attributes by the two AttributeSet constructors or set through setCornner.
     */
    public int cornerRadius;

    public VideoListItemView(@NonNull Context context) {
        super(context);
        // Inflating with attachToRoot true puts the layout's views inside this FrameLayout, so the
        // findViewById calls below can resolve them.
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

        // This constructor reads no attributes, so cornerRadius stays 0 unless setCornner is
        // called.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Each state sets only some of the three views, and views it leaves alone keep their
        // earlier visibility; for example PAUSED after PLAYING brings the play button back but
        // leaves the thumbnail hidden. States not listed change nothing.
        switch (playState) {
            case VideoView.STATE_IDLE:
                L.e("STATE_IDLE " + hashCode());
                thumbView.setVisibility(VISIBLE);
                loadingBar.setVisibility(GONE);
                playButton.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_PREPARING:
                L.e("STATE_PREPARING " + hashCode());
                loadingBar.setVisibility(VISIBLE);
                playButton.setVisibility(GONE);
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
            // Error restores the idle look, with the thumbnail and play button visible and the
            // loading bar hidden.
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
                loadingBar.setVisibility(GONE);
                playButton.setVisibility(GONE);
                break;
            // PREPARED hides only the play button, so the loading bar shown during PREPARING stays
            // until PLAYING or BUFFERED hides it.
            case VideoView.STATE_PREPARED:
                L.e("STATE_PREPARED " + hashCode());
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

    public void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Only index 0 of the styleable array is read, as a pixel dimension that defaults to 0
        // when the attribute is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, AppStyleables.StyleableAttrs.MiloVideoPlayer);
        int index = 0;
        cornerRadius = ta.getDimensionPixelSize(index++, 0);
        // The TypedArray is handed back to the platform here and must not be read after this call.
        ta.recycle();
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

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The Path and RectF are rebuilt on every draw from the measured size, so the clip follows
        // size changes; for example a 200x120 view with radius 16 is cut to a rectangle with
        // 16-pixel rounded corners.
        if (cornerRadius > 0) {
            Path path = new Path();
            RectF r = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
            path.addRoundRect(r, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        // The clip is set before the children draw, so the thumbnail, button and bar are all cut
        // to the rounded shape.
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                // Returning true on down claims the gesture, so this view receives the matching up
                // event.
                return true;

            case MotionEvent.ACTION_UP:
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Click gesture shall be triggered only if the finger moved less than the touch slop in both directions.
                if (Math.abs(x - downX) >= touchSlop || Math.abs(y - downY) >= touchSlop) {
                    // With a slop of 24, a move from (100,100) to (110,130) gives dy = 30, which
                    // is at least 24, so no click fires.
                    return false;
                }
                // performClick runs the listener set in the constructor, which toggles play once a
                // ControlWrapper is attached.
                performClick();
                break;
        }
        // Every event except down reports unhandled, including an up that triggered a click.
        return false;
    }

    public void setCornner(int cornner) {
        // The new radius applies on the next draw; this method does not request a redraw.
        this.cornerRadius = cornner;
    }
}
