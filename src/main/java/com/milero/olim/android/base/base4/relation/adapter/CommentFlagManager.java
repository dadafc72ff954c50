/*
 * Lays out adapter items left to right in rows and starts a new row when the next item's decorated
 * width would pass contentWidth, with vertical scrolling over the whole content. onLayoutChildren
 * resets all state, then measures each item and gives it a Rect in content coordinates, stored in
 * itemRects by adapter position. It groups items into Line objects, and finishLine may push an
 * item's top down to the value LayoutMath.compute returns for that line. layoutLines adds the
 * views of all stored lines and places them shifted up by scrollOffset. scrollVerticallyBy clamps
 * scrollOffset to the range 0 to totalHeight minus the vertical space, then calls layoutLines
 * again.
 */
package com.milero.olim.android.base.base4.relation.adapter;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import math.LayoutMath;

public class CommentFlagManager extends RecyclerView.LayoutManager {
    private static final String TAG = "CommentFlagManager";

    private final CommentFlagManager self = this;
    /**
     * Filled in onLayoutChildren. contentWidth is the row-wrap limit; the other fields hold the
     * RecyclerView's size and padding from that pass.
     */
    private int viewWidth, viewHeight, paddingLeft, paddingTop, paddingRight, contentWidth;
    //当前的滚动偏移
    private int scrollOffset = 0;
    //内容总高度
    private int totalHeight = 0;

    /**
     * Reads the current width and padding each call, unlike contentWidth, which is only updated
     * during layout.
     */
    public int getHorizontalSpace() {
        return self.getWidth() - self.getPaddingLeft() - self.getPaddingRight();
    }

    public int getTotalHeight() {
        return totalHeight;
    }

    /**
     * Viewport height used as the scroll range limit: the largest scrollOffset is totalHeight
     * minus this value.
     */
    private int getVerticalSpace() {
        return self.getHeight() - self.getPaddingBottom() - self.getPaddingTop();
    }

    /**
     * Row being filled; finishLine appends it to lines and puts a fresh Line in its place.
     */
    private Line currentLine = new Line();
    private final List<Line> lines = new ArrayList<>();
    /**
     * Keyed by adapter position; the rects are in unscrolled content coordinates, so layoutLines
     * must subtract scrollOffset.
     */
    private final SparseArray<Rect> itemRects = new SparseArray<>();

    public CommentFlagManager() {
        super();
        //设为自适应大小
        setAutoMeasureEnabled(true);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Example: totalHeight 1000, vertical space 400, scrollOffset 550, dy 100 gives 650 > 600, so
     * dy becomes 50. Returning 50 tells RecyclerView how much was consumed. Because totalHeight is
     * at least the vertical space, the upper bound is never negative.
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (scrollOffset + dy < 0) {
            dy = -scrollOffset;
        } else if (scrollOffset + dy > totalHeight - getVerticalSpace()) {
            dy = totalHeight - getVerticalSpace() - scrollOffset;
        }
        scrollOffset += dy;
        this.offsetChildrenVertical(-dy);
        // layoutLines re-adds and places every view from its stored rect at rect.top minus the new
        // scrollOffset, so the final positions come from the rects.
        layoutLines(recycler, state);
        return dy;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        //如果没有item，直接返回
        totalHeight = 0;
        // Rows stack down from the top padding; curTop is advanced by each finished row's height.
        int curTop = getPaddingTop();
        currentLine = new Line();
        lines.clear();
        itemRects.clear();
        removeAllViews();

        // With an empty adapter, scrollOffset goes back to 0 so a later refill starts at the top.
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            //重置状态
            scrollOffset = 0;
            return;
        }

        if (getChildCount() == 0 && state.j()) {
            return;
        }

        detachAndScrapAttachedViews(recycler);

        // removeAllViews and the scrap call have already detached everything, so this block
        // refreshes the cached sizes on each pass that reaches it.
        if (getChildCount() == 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            paddingLeft = getPaddingLeft();
            paddingRight = getPaddingRight();
            paddingTop = getPaddingTop();
            contentWidth = viewWidth - paddingLeft - paddingRight;
        }

        //临时区域
        int lineWidth = 0;
        int lineHeight = 0;

        for (int i = 0; i < getItemCount(); i++) {
            View itemView = recycler.getViewForPosition(i, false);
            //忽略GONE的Item
            if (View.GONE == itemView.getVisibility()) {
                if (i == getItemCount() - 1) {
                    finishLine();
                    totalHeight += lineHeight;
                }
                continue;
            }
            //item宽高数据
            measureChildWithMargins(itemView, 0, 0);
            int width = getDecoratedMeasuredWidth(itemView);
            int height = getDecoratedMeasuredHeight(itemView);

            //一行放不下
            if (lineWidth + width > contentWidth) {
                //记录这一行所有的View以及最大高度
                finishLine();
                curTop += lineHeight;
                totalHeight += lineHeight;
                lineHeight = height;
                lineWidth = width;
                int left = paddingLeft;
                //ItemRect赋值给当前的mCurrentLine
                Rect rect = itemRects.get(i);
                if (rect == null) {
                    rect = new Rect();
                }
                rect.set(left, curTop, left + width, curTop + height);
                itemRects.put(i, rect);
                currentLine.addItem(new Item(height, itemView, rect));
                currentLine.setTop(curTop);
                currentLine.setHeight(height);

            } else {
                //不换行，当前行总宽度
                lineWidth = lineWidth + width;
                //当前行的最大高度
                lineHeight = Math.max(lineHeight, height);
                // Example: paddingLeft 16, earlier items 100 wide, width 60 gives lineWidth 160
                // and left 16 + 160 - 60 = 116.
                int left = paddingLeft + lineWidth - width;//注意累计叠加的宽度

                Rect rect = itemRects.get(i);
                if (rect == null) {
                    rect = new Rect();
                }
                rect.set(left, curTop, left + width, curTop + height);
                itemRects.put(i, rect);
                currentLine.addItem(new Item(height, itemView, rect));
                currentLine.setTop(curTop);
                // The row height is the running maximum, so finishLine sees the tallest item of
                // the row.
                currentLine.setHeight(lineHeight);
            }
            //最后一行数据
            if (i == getItemCount() - 1) {
                //记录这一行所有的View以及最大高度
                finishLine();
                totalHeight += lineHeight;
            }
        }
        //如果所有子View的高度和没有填满RecyclerView的高度，
        // 则将高度设置为RecyclerView的高度
        totalHeight = Math.max(totalHeight, getVerticalSpace());
        layoutLines(recycler, state);
    }

    private void layoutLines(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.j() || getItemCount() == 0) {
            return;
        }

        // These values form the padded viewport shifted down by scrollOffset, in the same
        // coordinates as itemRects.
        int topOffset = getPaddingLeft();
        int bottomOffset = getPaddingTop() + scrollOffset;
        int rightOffset = getWidth() - getPaddingRight();
        int leftOffset = getHeight() - getPaddingBottom() + scrollOffset;

        Rect rect = new Rect(topOffset, bottomOffset, rightOffset, leftOffset);

        // Every view of every stored line is measured, added and laid out, not only those in the
        // viewport.
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            float lineTop = line.top;
                List<Item> items = line.items;
                for (int j = 0; j < items.size(); j++) {
                    View view = items.get(j).view;
                    measureChildWithMargins(view, 0, 0);
                    addView(view);
                    Rect r = items.get(j).rect;
                    layoutDecoratedWithMargins(view, r.left, r.top - scrollOffset, r.right, r.bottom - scrollOffset);
                }
        }

    }


    /**
     * 记录一行的Item
     */
    private class Line {
        /**
         * top is the row's y in content coordinates; height is the tallest item height seen in the
         * row.
         */
        float top;
        float height;
        List<Item> items;

        Line() {
            items = new ArrayList<>();
        }

        void addItem(Item item) {
            items.add(item);
        }

        void setTop(float top) {
            this.top = top;
        }

        void setHeight(float height) {
            this.height = height;
        }
    }

    /**
     * 记录Item的位置信息
     */
    private class Item {
        int height;
        View view;
        /**
         * The same Rect object as the itemRects entry for this item's position.
         */
        Rect rect;

        Item(int height, View view, Rect rect) {
            this.height = height;
            this.view = view;
            this.rect = rect;
        }

        void setRect(Rect rect) {
            this.rect = rect;
        }
    }

    /**
     * 调整当前行各Item的位置并保存该行
     */
    private void finishLine() {
        // For each item, the rect is found by adapter position. If its top is above the
        // LayoutMath.compute result for the row, the rect moves to that top, its bottom becomes
        // that top plus the decorated height, and left and right stay unchanged.
        List<Item> mItems = currentLine.items;
        for (int i = 0; i < mItems.size(); i++) {
            Item item = mItems.get(i);
            View view = item.view;
            int index = getPosition(view);
            float itemTopOffset = itemRects.get(index).top;
            if (itemTopOffset < LayoutMath.compute(currentLine.height, mItems.get(i).height, 2, currentLine.top)) {
                Rect rect = itemRects.get(index);
                if (rect == null) {
                    rect = new Rect();
                }
                // The rect is the one already stored in itemRects, so set changes it in place for
                // both itemRects and the Item.
                rect.set(itemRects.get(index).left, (int) LayoutMath.compute(currentLine.height, mItems.get(i).height, 2, currentLine.top),
                        itemRects.get(index).right, (int) (LayoutMath.compute(currentLine.height, mItems.get(i).height, 2, currentLine.top) +
                                this.getDecoratedMeasuredHeight(view)));

                itemRects.put(index, rect);
                item.setRect(rect);
                mItems.set(i, item);
            }
        }
        currentLine.items = mItems;
        lines.add(currentLine);
        // A fresh Line is needed so that later addItem calls fill the next row and leave the
        // stored one alone.
        currentLine = new Line();
    }
}
