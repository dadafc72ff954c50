/*
 * Lays RecyclerView items out in wrapping rows, left to right, and scrolls them vertically.
 * onLayoutChildren measures each item that is not GONE and starts a new row when the next item
 * would pass contentWidth. It stores each item's box by adapter position in rectCache and in the
 * current Row. finishRow adjusts the tops in a row using LayoutMath.calcOffset and appends the row
 * to rows. layoutRows places every cached item moved up by scrollOffset, which scrollVerticallyBy
 * keeps between 0 and totalHeight minus the content height.
 */
package com.milero.olim.android.base.base5.relation.adapter;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import layout.LayoutMath;

public class CommentFlagManager extends RecyclerView.LayoutManager {

    public static final String TAG = "CommentFlagManager";

    public final CommentFlagManager self = this;
    /**
     * Pixels scrolled down from the top. Every cached rect is drawn at its top minus this value,
     * so it must stay within 0..totalHeight - getContentHeight().
     */
    public int scrollOffset = 0;
    /**
     * viewportWidth through paddingRight are captured in onLayoutChildren. Of these, only
     * paddingLeft is read directly while placing items; the others feed contentWidth.
     */
    public int viewportWidth;
    public int viewportHeight;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    //行
    public Row currentRow = new Row();
    //行列表
    public final List<Row> rows = new ArrayList<>();
    //保存所有的Item的上下左右的偏移量信息
    public final SparseArray<Rect> rectCache = new SparseArray<>();
    /**
     * Width available to a row: viewportWidth - paddingLeft - paddingRight. An item fits while
     * left plus its width stays at or below this value.
     */
    public int contentWidth;
    /**
     * Sum of the finished row heights, without padding.
     */
    public int totalHeight = 0;

    public CommentFlagManager() {
        setAutoMeasureEnabled(true);
    }

    /**
     * For each item in currentRow, compares its cached top with LayoutMath.calcOffset(row height,
     * item height, 2, row top). If the cached top is smaller, the rect's top is moved to that
     * value and its bottom to that value plus the measured height. The row must have its top and
     * height set first. The row is then appended and a fresh Row begins.
     */
    public final void finishRow() {
        List<Item> items = currentRow.items;

        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            View view = item.view;

            // rectCache is keyed by adapter position, so the view is mapped back to its position.
            int position = getPosition(view);
            float currentTop = rectCache.get(position).top;
            if (currentTop < LayoutMath.calcOffset(currentRow.height, items.get(i).height, 2, currentRow.top)) {
                Rect frame = rectCache.get(position);
                if (frame == null) {
                    frame = new Rect();
                }
                int x = rectCache.get(position).left;
                int y = (int) LayoutMath.calcOffset(currentRow.height, items.get(i).height, 2, currentRow.top);
                int width = rectCache.get(position).right;
                int height = (int) (LayoutMath.calcOffset(currentRow.height, items.get(i).height, 2, currentRow.top)
                        + getDecoratedMeasuredHeight(view));
                frame.set(x, y, width, height);
                // The Rect is the same object that rectCache already held, so the Item and the
                // cache keep sharing one box.
                rectCache.put(position, frame);
                item.setRect(frame);
                items.set(i, item);
            }

        }
        currentRow.items = items;
        rows.add(currentRow);
        currentRow = new Row();
    }

    /**
     * 计算RecyclerView除去内边距的宽度
     */
    public int getContentWidth() {
        return self.getWidth() - self.getPaddingLeft() - self.getPaddingRight();
    }

    /**
     * 所有行的总高度
     */
    public int getTotalHeight() {
        return totalHeight;
    }

    /**
     * 计算RecyclerView除去内边距的高度
     */
    public final int getContentHeight() {
        return self.getHeight() - self.getPaddingBottom() - self.getPaddingTop();
    }


    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass rebuilds from scratch: rows, cached rects and attached views are dropped
        // before items are measured again.
        totalHeight = 0;
        int top = getPaddingTop();
        currentRow = new Row();
        rows.clear();
        rectCache.clear();
        removeAllViews();


        //Nothing
        if (getItemCount() == 0) {
            // With no items, the scroll offset is reset so a later non-empty list starts at the
            // top.
            detachAndScrapAttachedViews(recycler);
            scrollOffset = 0;
            return;
        }
        // removeAllViews has already run, so getChildCount() is 0 here. This check therefore
        // returns whenever state.j() is true.
        if (getChildCount() == 0 && state.j()) {
            return;
        }
        detachAndScrapAttachedViews(recycler);

        // This is true for the same reason, so the size and padding snapshot is refreshed on every
        // pass.
        if (getChildCount() == 0) {
            viewportWidth = getWidth();
            viewportHeight = getHeight();
            paddingLeft = getPaddingLeft();
            paddingRight = getPaddingRight();
            paddingTop = getPaddingTop();
            contentWidth = viewportWidth - paddingLeft - paddingRight;
        }
        // left is the width already used in the current row; height is the tallest item in that
        // row so far.
        int left = 0;
        int height = 0;
        // 缓存Item的位置
        for (int index = 0; index < getItemCount(); index++) {
            // GONE items are still fetched but get no rect and no Row entry.
            View view = recycler.getViewForPosition(index);
            if (View.GONE != view.getVisibility()) {
                measureChildWithMargins(view, 0, 0);
                int childWidth = getDecoratedMeasuredWidth(view);
                int childHeight = getDecoratedMeasuredHeight(view);
                // Example with contentWidth 300, widths 120, 120, 100 and heights 40, 50, 30. The
                // first two items fit, giving left 240 and height 50. For the third, 240 + 100 >
                // 300, so it takes the else branch.
                if (left + childWidth <= contentWidth) {

                    int x = paddingLeft + left;
                    int y = top;
                    Rect frame = rectCache.get(index);
                    if (frame == null) {
                        frame = new Rect();
                    }
                    frame.set(x, y, x + childWidth, y + childHeight);
                    rectCache.put(index, frame);
                    height = Math.max(height, childHeight);
                    left += childWidth;
                    currentRow.addItem(new Item(childHeight, view, frame));
                    currentRow.setTop(y);
                    currentRow.setHeight(height);
                } else {
                    // In the example, the first row closes with height 50, and the new row starts
                    // with left 100 and height 30. If the first visible item is already wider than
                    // contentWidth, it reaches this branch with an empty row, which is finished
                    // with height 0.
                    finishRow();
                    top += height;
                    totalHeight += height;
                    left = childWidth;
                    int x = paddingLeft;
                    int y = top;
                    Rect frame = rectCache.get(index);
                    if (frame == null) {
                        frame = new Rect();
                    }
                    frame.set(x, y, x + childWidth, y + childHeight);
                    rectCache.put(index, frame);
                    height = childHeight;
                    currentRow.addItem(new Item(childHeight, view, frame));
                    currentRow.setTop(y);
                    currentRow.setHeight(height);
                }
                // The last position closes the open row. In the example, totalHeight ends at 50 +
                // 30 = 80.
                if (index == getItemCount() - 1) {
                    finishRow();
                    totalHeight += height;
                }
            } else if (index == getItemCount() - 1) {
                finishRow();
                totalHeight += height;
            }
        }
        // Raising totalHeight to the content height keeps totalHeight - getContentHeight() at zero
        // or more, so the scroll limit never goes below 0.
        totalHeight = Math.max(totalHeight, getContentHeight());
        layoutRows(recycler, state);
    }


    /**
     * Each view in each finished row is measured, added and laid out at its cached rect shifted up
     * by scrollOffset.
     */
    public final void layoutRows(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.j() || getItemCount() == 0) {
            return;
        }
        int itemLeft = getPaddingLeft();
        int itemTop = getPaddingTop() + scrollOffset;
        int itemRight = getWidth() - getPaddingRight();
        int itemBottom = getHeight() - getPaddingBottom() + scrollOffset;
        Rect itemVisibleRect = new Rect(itemLeft, itemTop, itemRight, itemBottom);

        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            float top = row.top;
            List<Item> items = row.items;

            for (int j = 0; j < items.size(); j++) {
                View view = items.get(j).view;
                measureChildWithMargins(view, 0, 0);
                addView(view);
                Rect rect = items.get(j).rect;
                layoutDecoratedWithMargins(view, rect.left, rect.top - scrollOffset, rect.right,
                        rect.bottom - scrollOffset);
            }
        }
    }


    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamps dy to the allowed offset range. Example: totalHeight 1000, content height 600,
        // offset 350 and dy 100 would give 450 > 400, so travel is 50 and the offset stops at 400.
        // The returned value tells RecyclerView how far the list actually moved.
        int travel = dy;
        if (scrollOffset + dy < 0) {
            travel = -scrollOffset;
        } else if (scrollOffset + dy > totalHeight - getContentHeight()) {
            travel = totalHeight - getContentHeight() - scrollOffset;
        }

        scrollOffset += travel;

        // Children move opposite to the scroll, then layoutRows places them again from the cached
        // rects with the new offset.
        offsetChildrenVertical(-travel);
        layoutRows(recycler, state);

        return travel;
    }


    @Override
    public boolean canScrollVertically() {
        return true;
    }

    /**
     * One line of items. top is the row's y position, and height is its tallest item; finishRow
     * reads both.
     */
    public class Row {

        public float top;
        public float height;
        public List<Item> items = new ArrayList<>();

        public void addItem(Item item) {
            items.add(item);
        }

        public void setTop(float top) {
            this.top = top;
        }

        public void setHeight(float height) {
            this.height = height;
        }
    }

    /**
     * Holds an item's measured height, its view and the Rect it shares with rectCache.
     */
    public class Item {
        public int height;
        public View view;
        public Rect rect;

        public Item(int height, View v, Rect r) {
            this.height = height;
            view = v;
            rect = r;
        }

        public void setRect(Rect r) {
            rect = r;
        }
    }
}
