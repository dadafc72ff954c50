/*
 * Stateless static helpers for a range seek bar. They compare floats at a fixed or chosen
 * precision, convert dp to pixels, draw bitmaps or nine-patches, scale drawables into bitmaps,
 * look up colors and text bounds, parse floats leniently and log under the RangeSeekBar tag.
 */
package widget.rangeseek;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.ColorRes;

import androidx.core.content.ContextCompat;

public class RangeSeekUtils {

    private static final String TAG = "RangeSeekBar";

    /**
     * Compare two float numbers at six decimal places, return 1, -1 or 0
     */
    public static int compareFloats(float src, float dest) {
        // Both values are scaled to millionths and rounded, so differences below about half a
        // millionth vanish. For example, 1.0000001f and 1.0f both round to 1000000 and compare as
        // 0.
        long comp1 = Math.round(src * 1000000d);
        long comp2 = Math.round(dest * 1000000d);

        if (comp1 > comp2)
            return 1;
        else if (comp1 < comp2)
            return -1;
        return 0;
    }

    /**
     * Compare with desired precision
     */
    public static int compareFloatsWithPrecision(float src, float dest, int precision) {
        // The tolerance is 0.1 raised to precision. With precision 2 it is 0.01, so 1.005 and 1.0
        // compare as 0; with precision 0 anything closer than 1 is equal.
        double diff = Math.abs(src - dest);
        if (diff < Math.pow(0.1, precision))
            return 0;
        else if (src < dest)
            return -1;
        else
            return 1;
    }

    /**
     * Convert dp to pixel
     */
    public static int dpToPx(Context context, float dp) {
        // A null context or a dp of zero at six decimals returns 0 without reading display
        // metrics.
        if (context == null || compareFloats(0, dp) == 0)
            return 0;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5, which truncates to 28.
        return (int) ((dp * displayMetrics.density) + 0.5f);
    }

    public static void drawBitmapOrNinePatch(Canvas canvas, Paint paint, Bitmap bitmap, Rect dst) {
        // Any exception while checking the chunk, or a bitmap that is not a nine-patch, falls
        // through to a plain draw at dst's top-left corner without stretching.
        try {
            byte[] chunk = bitmap.getNinePatchChunk();
            if (NinePatch.isNinePatchChunk(chunk)) {
                drawNinePatch(canvas, bitmap, dst);
                return;
            }
        } catch (Exception e) {
        }
        canvas.drawBitmap(bitmap, dst.left, dst.top, paint);
    }

    /**
     * Draws a nine-patch bitmap stretched into the target rect
     *
     * @param canvas Canvas
     * @param bitmap Bitmap to be drawn
     * @param dst    Target bounded rect
     */
    public static void drawNinePatch(Canvas canvas, Bitmap bitmap, Rect dst) {
        // The caller must already have confirmed a nine-patch chunk, as drawBitmapOrNinePatch
        // does, because the NinePatch is built from that chunk.
        byte[] chunk = bitmap.getNinePatchChunk();
        NinePatch.isNinePatchChunk(chunk);
        NinePatch ninePatch = new NinePatch(bitmap, chunk, null);
        ninePatch.draw(canvas, dst);
    }

    /**
     * Converts a drawable to a Bitmap with the dimensions specified
     *
     * @param width    Desired width
     * @param height   Desired height
     * @param drawable Drawable to convert
     * @return Bitmap
     */
    public static Bitmap drawableToBitmap(int width, int height, Drawable drawable) {
        Bitmap bitmap = null;
        try {
            // A BitmapDrawable's own bitmap is scaled with a matrix: a 100x50 source asked for
            // 200x200 gets scaleX 2 and scaleY 4. A null bitmap or one with zero height falls
            // through to the canvas path below.
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                bitmap = bitmapDrawable.getBitmap();

                if (bitmap != null && bitmap.getHeight() > 0) {
                    Matrix matrix = new Matrix();
                    float scaleX = width * 1.0f / bitmap.getWidth();
                    float scaleY = height * 1.0f / bitmap.getHeight();
                    matrix.postScale(scaleX, scaleY);

                    return Bitmap.createBitmap(bitmap, 0, 0,
                            bitmap.getWidth(),
                            bitmap.getHeight(),
                            matrix, true);
                }
            }

            // Any other drawable is rendered into a new ARGB_8888 bitmap of the requested size,
            // with its bounds set to fill that canvas.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // After an exception, whatever was assigned so far is returned: null, the drawable's
        // unscaled bitmap, or a partly drawn one.
        return bitmap;
    }

    public static Bitmap getDrawableBitmap(Context context, int width, int height, int drawableId) {
        // Returns null without touching resources for a null context, a non-positive width or
        // height, or a resource id of 0.
        if (context == null || width <= 0 || height <= 0 || drawableId == 0)
            return null;

        Drawable drawable = context.getResources().getDrawable(drawableId, null);
        return drawableToBitmap(width, height, drawable);
    }

    public static int getColorValue(Context context, @ColorRes int color) {
        // Falls back to white when no context is available; otherwise the color is resolved
        // through the application context.
        if (context == null)
            return Color.WHITE;
        return ContextCompat.getColor(context.getApplicationContext(), color);
    }

    public static Rect getTextBounds(String text, float textSize) {
        Paint paint = new Paint();
        Rect bounds = new Rect();

        paint.setTextSize(textSize);
        // Bounds are measured from the text origin on the baseline, so top is usually negative for
        // text above it.
        paint.getTextBounds(text, 0, text.length(), bounds);

        paint.reset();
        return bounds;
    }

    public static float parseFloatSafe(String value) {
        // Text that does not parse, such as "abc", yields 0 rather than an exception.
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void logDebug(String value) {
        Log.d(TAG, value);
    }

    public static void logAll(Object... args) {
        // Values are joined with no separator, so logAll("a", 1, true) logs "a1true".
        StringBuilder debugStr = new StringBuilder();
        for (Object value : args) {
            debugStr.append(value);
        }

        logDebug(debugStr.toString());
    }

    public static boolean isValidBitmap(Bitmap bmp) {
        // A bitmap counts as usable only if it is non-null, not recycled, and has positive width
        // and height.
        return bmp != null && !bmp.isRecycled() && bmp.getWidth() > 0 && bmp.getHeight() > 0;
    }
}
