/*
 * Limits the height the RecyclerView measures itself to, so it wraps short content and scrolls
 * once its content is taller than maxHeight.
 */
package com.milero.olim.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** A list that grows with its content up to a maximum height, then scrolls. */
public class MaxHeightRecyclerView extends RecyclerView {

    private static final int DEFAULT_MAX_HEIGHT_DP = 240;

    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The default cap is 240 dp in pixels, for example 720 px at density 3.
        maxHeight = Math.round(DEFAULT_MAX_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setMaxHeight(int maxHeightPx) {
        this.maxHeight = maxHeightPx;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int mode = MeasureSpec.getMode(heightSpec);
        // With UNSPECIFIED the cap alone is the limit; otherwise the smaller of the parent's size
        // and the cap is used, so AT_MOST 1000 with a 720 cap gives 720. EXACTLY stays exact, and
        // other modes become AT_MOST so short content still wraps.
        int limit = mode == MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(MeasureSpec.getSize(heightSpec), maxHeight);
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(limit,
                mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST));
    }
}
