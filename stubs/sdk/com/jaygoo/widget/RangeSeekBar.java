/*
 * Draws a two-thumb range bar whose thumbs move by setProgress or by touch, each kept as a 0 to 1
 * fraction of the span with the left one never past the right.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for jaygoo's RangeSeekBar (3.x): a bar with two thumbs that marks a range between
 * minProgress and maxProgress (layout attributes app:rsb_min and app:rsb_max, default 0 and 100;
 * the app's res must declare them for aapt). setProgress moves both thumbs and reports
 * onRangeChanged(fromUser false); out-of-range values throw, as in the library. A touch grabs the
 * nearer thumb (onStartTrackingTouch), moves it without passing the other one (onRangeChanged,
 * fromUser true) and lets it go (onStopTrackingTouch).
 */
public class RangeSeekBar extends View {
    private final SeekBar leftSB = new SeekBar(this, true);
    private final SeekBar rightSB = new SeekBar(this, false);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private float minProgress;
    private float maxProgress = 100f;
    private OnRangeChangedListener callback;
    private SeekBar touching;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10 * context.getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(thumbRadius / 3);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        if (attrs != null) {
            // Only rsb_min and rsb_max are read here; the library's other attributes, such as
            // rsb_mode, rsb_steps and rsb_min_interval, are ignored, so the stub always has two
            // thumbs, no steps and no minimum gap between them.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("rsb_min".equals(name)) {
                    minProgress = Float.parseFloat(attrs.getAttributeValue(i));
                } else if ("rsb_max".equals(name)) {
                    maxProgress = Float.parseFloat(attrs.getAttributeValue(i));
                }
            }
        }
    }

    public SeekBar getLeftSeekBar() {
        return leftSB;
    }

    public SeekBar getRightSeekBar() {
        return rightSB;
    }

    public float getMinProgress() {
        return minProgress;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public void setProgress(float leftValue, float rightValue) {
        float left = Math.min(leftValue, rightValue);
        float right = Math.max(leftValue, rightValue);
        if (left < minProgress) {
            throw new IllegalArgumentException("setProgress() min < (preset min - offsetValue) . #min:" + left
                    + " #preset min:" + minProgress);
        }
        if (right > maxProgress) {
            throw new IllegalArgumentException("setProgress() max > (preset max - offsetValue) . #max:" + right
                    + " #preset max:" + maxProgress);
        }
        float span = maxProgress - minProgress;
        leftSB.currPercent = (left - minProgress) / span;
        rightSB.currPercent = (right - minProgress) / span;
        if (callback != null) {
            callback.onRangeChanged(this, leftSB.getProgress(), rightSB.getProgress(), false);
        }
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        callback = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(wanted, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    private float lineLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float lineWidth() {
        return Math.max(1f, getWidth() - getPaddingRight() - thumbRadius - lineLeft());
    }

    private float thumbX(SeekBar bar) {
        return lineLeft() + bar.currPercent * lineWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The colours are fixed here, whereas the library takes them from
        // rsb_progress_default_color and rsb_progress_color.
        linePaint.setColor(Color.LTGRAY);
        canvas.drawLine(lineLeft(), y, lineLeft() + lineWidth(), y, linePaint);
        linePaint.setColor(0xFFFF4081);
        canvas.drawLine(thumbX(leftSB), y, thumbX(rightSB), y, linePaint);
        for (SeekBar bar : new SeekBar[] {leftSB, rightSB}) {
            thumbPaint.setStyle(Paint.Style.FILL);
            thumbPaint.setColor(Color.WHITE);
            canvas.drawCircle(thumbX(bar), y, thumbRadius, thumbPaint);
            thumbPaint.setStyle(Paint.Style.STROKE);
            thumbPaint.setColor(Color.GRAY);
            canvas.drawCircle(thumbX(bar), y, thumbRadius, thumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - thumbX(leftSB));
                float toRight = Math.abs(x - thumbX(rightSB));
                touching = toLeft < toRight || (toLeft == toRight && x < thumbX(leftSB)) ? leftSB : rightSB;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (callback != null) {
                    callback.onStartTrackingTouch(this, touching.isLeft());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touching == null) {
                    return false;
                }
                float percent = Math.max(0f, Math.min(1f, (x - lineLeft()) / lineWidth()));
                if (touching.isLeft()) {
                    leftSB.currPercent = Math.min(percent, rightSB.currPercent);
                } else {
                    rightSB.currPercent = Math.max(percent, leftSB.currPercent);
                }
                if (callback != null) {
                    callback.onRangeChanged(this, leftSB.getProgress(), rightSB.getProgress(), true);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touching == null) {
                    return false;
                }
                boolean isLeft = touching.isLeft();
                touching = null;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (callback != null) {
                    callback.onStopTrackingTouch(this, isLeft);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
