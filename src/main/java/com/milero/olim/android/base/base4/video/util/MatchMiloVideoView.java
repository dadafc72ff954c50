/*
 * Clips this video view's drawn children to a rounded rectangle. The radius comes from the first
 * attribute of the styleable set in layout XML, or from the public field. The two- and
 * three-argument constructors read that attribute once the superclass is built. The one-argument
 * constructor leaves the radius at 0, so nothing is clipped unless the field is set later.
 */
package com.milero.olim.android.base.base4.video.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import com.milero.olim.android.AppStyleables;
import com.milero.olim.android.video.util.MiloVideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MatchMiloVideoView<P extends AbstractPlayer> extends MiloVideoView<P> {

    /**
     * Radius in pixels; 0 or any negative value turns clipping off in dispatchDraw.
     */
    public int cornerRadius;

    public MatchMiloVideoView(@NonNull Context context) {
        super(context);
    }

    public MatchMiloVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MatchMiloVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            Path path = new Path();
            // Uses the measured size, so the clip follows the last measure pass; for example,
            // 300x200 with radius 16 rounds each corner by 16 px.
            RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
            path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.dispatchDraw(canvas);
    }

    public void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.StyleableAttrs.MiloVideoPlayer);
        // first attribute of the styleable: the corner radius
        cornerRadius = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();
    }

}
