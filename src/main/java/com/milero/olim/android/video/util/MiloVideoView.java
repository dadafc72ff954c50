package com.milero.olim.android.video.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milero.olim.android.AppStyleables;

import app.videofeed.AudioFocusHelper;
import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.BaseVideoView;

/**
 * The app's video view: the player's BaseVideoView with rounded corners (setCornner or the
 * MiloVideoPlayer corner attribute), an optional fixed video size (width and height in px, 0 =
 * as laid out) and the app's own audio focus handling through AudioFocusHelper.
 */
public class MiloVideoView<P extends AbstractPlayer> extends BaseVideoView<P> {

    public int cornerRadius;
    public int width;
    public int height;
    public AudioFocusHelper audioFocusHelper;

    public MiloVideoView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public MiloVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MiloVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.StyleableAttrs.MiloVideoPlayer);
        cornerRadius = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();
        // Focus is taken and given back by the app's helper below instead of the player's own.
        setEnableAudioFocus(false);
        audioFocusHelper = new AudioFocusHelper(this);
    }

    /** Takes pixels; the clip follows on the next draw. */
    public void setCornner(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /** Starts the video, or continues it when paused. */
    public void play() {
        start();
    }

    /** Continues a video that pause() stopped; one that is not playing yet is left as it is. */
    public void prepare() {
        resume();
    }

    /** Stops the video and frees the player, so the view can be given another url. */
    public void reset() {
        release();
    }

    /** A muted video takes no audio focus. */
    @Override
    public void start() {
        super.start();
        if (!isMute()) {
            audioFocusHelper.requestFocus();
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (isPlaying() && !isMute()) {
            audioFocusHelper.requestFocus();
        }
    }

    @Override
    public void pause() {
        super.pause();
        audioFocusHelper.abandonFocus();
    }

    @Override
    public void release() {
        super.release();
        audioFocusHelper.abandonFocus();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (width > 0 && height > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            Path path = new Path();
            path.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()),
                    cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.dispatchDraw(canvas);
    }
}
