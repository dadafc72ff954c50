/*
 * Holds a parsed AnimEntity and paints the bitmap at currentFrame stretched over the drawable's
 * bounds, with bitmap filtering. The player sets the frame index, and each change invalidates the
 * drawable so its host redraws. Intrinsic size comes from the first frame.
 */
package anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws one frame of a parsed animation, scaled to its bounds. AnimImageView moves it from frame
 * to frame.
 */
public class AnimDrawable extends Drawable {

    public final AnimEntity entity;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Index into entity.frames with no range check, so callers must keep it below getFrameCount()
     * or draw throws.
     */
    private int currentFrame;

    public AnimDrawable(AnimEntity entity) {
        this.entity = entity;
    }

    public int getFrameCount() {
        return entity.frames.size();
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    public void setCurrentFrame(int frame) {
        // An unchanged index skips invalidation, so repeating the same frame causes no redraw.
        if (frame != currentFrame) {
            currentFrame = frame;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // An empty frame list draws nothing, and the intrinsic size methods report -1, meaning no
        // intrinsic size.
        if (entity.frames.isEmpty()) {
            return;
        }
        Bitmap frame = entity.frames.get(currentFrame);
        canvas.drawBitmap(frame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return entity.frames.isEmpty() ? -1 : entity.frames.get(0).getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return entity.frames.isEmpty() ? -1 : entity.frames.get(0).getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
