/*
 * Lets the flow layout place its children left to right, then mirrors every child across the
 * list's width when the layout direction is RTL.
 */
package com.milero.olim.android.view;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.library.flowlayout.FlowLayoutManager;

/** A flow layout that runs right to left when the list's layout direction is RTL. */
public class RtlFlowLayoutManager extends FlowLayoutManager {

    public RtlFlowLayoutManager() {
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        if (getLayoutDirection() != ViewCompat.LAYOUT_DIRECTION_RTL) {
            return;
        }
        int width = getWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Mirroring keeps each child's width and row: in a 1000 px list, a child at 0..300
            // moves to 700..1000.
            int left = getDecoratedLeft(child);
            int right = getDecoratedRight(child);
            layoutDecorated(child, width - right, getDecoratedTop(child), width - left, getDecoratedBottom(child));
        }
    }
}
