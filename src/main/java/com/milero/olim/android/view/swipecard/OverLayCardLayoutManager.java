package com.milero.olim.android.view.swipecard;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import overlaycard.CardLayoutUtil;

/**
 * Lays the items out as overlaid cards: position 0 on top, up to CardLayoutUtil.MAX_SHOW_COUNT
 * cards, each lower one scaled down by SCALE_GAP and moved down by TRANS_Y_GAP.
 */
public class OverLayCardLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = Math.min(getItemCount(), CardLayoutUtil.MAX_SHOW_COUNT);
        for (int position = count - 1; position >= 0; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
            int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);
            layoutDecoratedWithMargins(view, widthSpace / 2, heightSpace / 2,
                    widthSpace / 2 + getDecoratedMeasuredWidth(view),
                    heightSpace / 2 + getDecoratedMeasuredHeight(view));
            // The last shown card sits at the same place as the one above it, so it appears as
            // the cards move up.
            int level = Math.min(position, CardLayoutUtil.MAX_SHOW_COUNT - 2);
            view.setScaleX(1 - CardLayoutUtil.SCALE_GAP * level);
            view.setScaleY(1 - CardLayoutUtil.SCALE_GAP * level);
            view.setTranslationY(CardLayoutUtil.TRANS_Y_GAP * level);
        }
    }
}
