/*
 * Drives an AnimDrawable with a Runnable that posts itself again. startAnimation shows frame 0,
 * and each show posts the next step after 1000/fps ms. step then advances the frame, counts
 * finished loops and either wraps to frame 0 or stops. The running flag and the pending nextFrame
 * post are the shared state, and detaching cancels the post.
 */
package anim;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that plays the AnimDrawable it shows: frame by frame at the animation's rate, the
 * set number of loops (0 plays until the view leaves the window), telling the callback each step.
 */
public class AnimImageView extends AppCompatImageView {

    private int loops;
    private AnimCallback callback;
    /**
     * Loops completed since the last startAnimation, checked against loops.
     */
    private int playedLoops;
    private boolean running;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    public AnimImageView(Context context) {
        super(context);
    }

    public AnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(AnimCallback callback) {
        this.callback = callback;
    }

    /** Plays the shown AnimDrawable from its first frame. */
    public void startAnimation() {
        // Cancels any pending step, so that a restart never runs two frame chains at once.
        removeCallbacks(nextFrame);
        Drawable drawable = getDrawable();
        if (!(drawable instanceof AnimDrawable) || ((AnimDrawable) drawable).getFrameCount() == 0) {
            running = false;
            return;
        }
        playedLoops = 0;
        running = true;
        show((AnimDrawable) drawable, 0);
    }

    private void show(AnimDrawable drawable, int frame) {
        drawable.setCurrentFrame(frame);
        if (callback != null) {
            // The shown frame counts as done: with 4 frames, frame 0 reports 0.25 and frame 3
            // reports 1.0.
            callback.onStep(frame, (frame + 1) / (double) drawable.getFrameCount());
        }
        // The delay uses integer division and clamps fps to at least 1: 12 fps gives 83 ms, and 0
        // fps gives 1000 ms.
        postDelayed(nextFrame, 1000L / Math.max(1, drawable.entity.fps));
    }

    private void step() {
        Drawable drawable = getDrawable();
        // Stops when playback was cancelled, or when the drawable was replaced by something other
        // than an AnimDrawable between posts.
        if (!running || !(drawable instanceof AnimDrawable)) {
            running = false;
            return;
        }
        AnimDrawable anim = (AnimDrawable) drawable;
        int next = anim.getCurrentFrame() + 1;
        if (next < anim.getFrameCount()) {
            show(anim, next);
            return;
        }
        playedLoops++;
        // A loops value of 0 or less never matches, so playback repeats until detach; with loops
        // 2, the second wraparound ends it.
        if (loops > 0 && playedLoops >= loops) {
            running = false;
            if (callback != null) {
                callback.onFinished();
            }
            return;
        }
        if (callback != null) {
            callback.onRepeat();
        }
        show(anim, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(nextFrame);
        if (running) {
            running = false;
            if (callback != null) {
                callback.onPause();
            }
        }
    }
}
