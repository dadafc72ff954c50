package shadow;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Gives a view a rounded background with a soft shadow around it. */
public class ShadowHelper {

    /**
     * Sets the background of the view: a rounded rectangle of bgColor (corner radius in px) over
     * a shadow of shadowColor blurred by shadowRadius px and moved by (offsetX, offsetY). The view
     * gets the padding the shadow needs.
     */
    public static void setShadow(View view, int bgColor, int cornerRadius, int shadowColor, int shadowRadius,
                                 int offsetX, int offsetY) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new ShadowDrawable(bgColor, cornerRadius, shadowColor, shadowRadius, offsetX, offsetY));
        view.setPadding(shadowRadius - offsetX, shadowRadius - offsetY, shadowRadius + offsetX, shadowRadius + offsetY);
    }

    private static final class ShadowDrawable extends Drawable {
        private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int cornerRadius;
        private final int shadowRadius;
        private final int offsetX;
        private final int offsetY;
        private final RectF rect = new RectF();

        ShadowDrawable(int bgColor, int cornerRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
            this.cornerRadius = cornerRadius;
            this.shadowRadius = shadowRadius;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            bgPaint.setColor(bgColor);
            shadowPaint.setColor(shadowColor);
            if (shadowRadius > 0) {
                shadowPaint.setMaskFilter(new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL));
            }
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();
            rect.set(bounds.left + shadowRadius - offsetX, bounds.top + shadowRadius - offsetY,
                    bounds.right - shadowRadius - offsetX, bounds.bottom - shadowRadius - offsetY);
            RectF shadow = new RectF(rect);
            shadow.offset(offsetX, offsetY);
            canvas.drawRoundRect(shadow, cornerRadius, cornerRadius, shadowPaint);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, bgPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            bgPaint.setAlpha(alpha);
            shadowPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            bgPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
