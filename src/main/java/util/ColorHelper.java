package util;

import android.graphics.Color;

import androidx.annotation.ColorInt;

/** Comparing colours. */
public class ColorHelper {

    /** How far apart two colours may be (distance in RGB space) to count as similar. */
    private static final double SIMILAR_DISTANCE = 60;

    public static boolean isSimilarColor(@ColorInt int a, @ColorInt int b) {
        int dr = Color.red(a) - Color.red(b);
        int dg = Color.green(a) - Color.green(b);
        int db = Color.blue(a) - Color.blue(b);
        return Math.sqrt(dr * dr + dg * dg + db * db) < SIMILAR_DISTANCE;
    }
}
