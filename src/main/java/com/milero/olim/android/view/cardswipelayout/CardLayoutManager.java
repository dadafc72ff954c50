/*
 * Stacks at most three items as centered cards. On each layout pass it recycles every view and
 * adds the cards from the bottom up, so position 0 is drawn last and lies on top. Only the top
 * card gets a touch listener, which starts a swipe through the given ItemTouchHelper.
 */
package com.milero.olim.android.view.cardswipelayout;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the items out as a stack of cards: position 0 on top, up to MAX_SHOW_COUNT cards, each
 * lower one a little smaller and lower. A touch on the top card hands it to the ItemTouchHelper
 * to be swiped.
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {

    public static final int MAX_SHOW_COUNT = 3;
    public static final float SCALE_GAP = 0.05f;
    public static final int TRANSLATE_GAP_DP = 14;

    public final RecyclerView recyclerView;
    public final ItemTouchHelper itemTouchHelper;

    public CardLayoutManager(@NonNull RecyclerView recyclerView, @NonNull ItemTouchHelper itemTouchHelper) {
        this.recyclerView = recyclerView;
        this.itemTouchHelper = itemTouchHelper;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Each pass starts empty: all attached views go to scrap, and getViewForPosition takes
        // them back from there.
        detachAndScrapAttachedViews(recycler);
        int count = Math.min(getItemCount(), MAX_SHOW_COUNT);
        float gap = TRANSLATE_GAP_DP * recyclerView.getResources().getDisplayMetrics().density;
        // Goes from the lowest card up to position 0, because views added later are drawn above
        // earlier ones.
        for (int position = count - 1; position >= 0; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            // This is the space left around the card; half of it on each side centers the card.
            int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
            int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);
            layoutDecoratedWithMargins(view, widthSpace / 2, heightSpace / 2,
                    widthSpace / 2 + getDecoratedMeasuredWidth(view),
                    heightSpace / 2 + getDecoratedMeasuredHeight(view));
            // The card at position 2 scales to 0.9 and moves down 28 dp, and the one at position 1
            // scales to 0.95 and moves down 14 dp.
            view.setScaleX(1f - position * SCALE_GAP);
            view.setScaleY(1f - position * SCALE_GAP);
            view.setTranslationY(position * gap);
            if (position == 0) {
                view.setOnTouchListener((v, event) -> {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        itemTouchHelper.startSwipe(recyclerView.getChildViewHolder(v));
                    }
                    // Returning false leaves the event to the card itself; only ACTION_DOWN starts
                    // the swipe.
                    return false;
                });
            } else {
                // A recycled view may have been the top card before, so its old listener is
                // cleared here.
                view.setOnTouchListener(null);
            }
        }
    }
}
