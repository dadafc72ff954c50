package color;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

/** Colour arithmetic. */
public class ColorTools {

    /** The relative luminance of a colour, from 0 (black) to 1 (white). */
    public static double luminance(@ColorInt int color) {
        return ColorUtils.calculateLuminance(color);
    }
}
