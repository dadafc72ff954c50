/*
 * Lays out RecyclerView items left to right in rows that wrap at the content width, and scrolls
 * them vertically. onLayoutChildren rebuilds the shared state each pass: it measures every visible
 * item, stores its unscrolled Rect in itemRects by adapter position, and groups items into Row
 * objects. finishRow closes each row, pushing items shorter than the row down so they sit
 * vertically centred. layoutRows then lays out every stored item shifted up by scrollOffset.
 * scrollVerticallyBy clamps the scroll to the measured totalHeight before relaying out.
 */
package com.milero.olim.android.base.base3.relation.adapter;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView.LayoutManager(布局管理器)
 *
 */

public class CommentFlagManager extends RecyclerView.LayoutManager {
    public static final String TAG = "CommentFlagManager";

    /**
     * Alias of this; the size helpers read width, height and padding through it.
     */
    public final CommentFlagManager self = this;

    /**
     * Sizes and paddings captured in onLayoutChildren, so one layout pass uses fixed values even
     * if the view changes during it.
     */
    public int viewHeight;
    public int contentWidthBase;
    public int paddingTop;
    public int paddingLeft;
    public int paddingRight;
    /**
     * Row wrap limit, e.g. width 320 with left and right padding 10 gives 300.
     */
    public int contentWidth;
    /**
     * Pixels scrolled from the top. scrollVerticallyBy keeps it between 0 and totalHeight minus
     * the content height, and an empty adapter resets it to 0.
     */
    public int scrollOffset = 0;
    /**
     * Sum of every row's tallest item, raised to at least the content height so the scroll range
     * never goes negative.
     */
    public int totalHeight = 0;

    /**
     * Row being filled; finishRow stores it in rows and starts a fresh one.
     */
    public Row currentRow = new Row();
    public final List<Row> rows = new ArrayList<>();
    /**
     * Rects in unscrolled content coordinates keyed by adapter position; entries are reused and
     * overwritten, and GONE items get none.
     */
    public final SparseArray<Rect> itemRects = new SparseArray<>();

    public CommentFlagManager() {
        // Lets RecyclerView measure itself through this manager's layout pass, e.g. when it wraps
        // its content.
        setAutoMeasureEnabled(true);
    }

    /**
     * Re-adds and places every item of every row, with no visibility check, so onLayoutChildren
     * and scrollVerticallyBy can both rely on it after changing rows or scrollOffset.
     */
    public final void layoutRows(RecyclerView.Recycler recycler, RecyclerView.State state) {

        // Nothing is laid out when state.j() is true or the adapter has no items.
        if (state.j() || getItemCount() == 0) {
            return;
        }
        Rect mAllItemFrames = new Rect(getPaddingLeft(), getPaddingTop() + scrollOffset, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom() + scrollOffset);
        for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
            Row row = rows.get(rowIndex);
            float oldTop = row.top;
            List<ItemInfo> items = row.items;
            for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
                {
                    View scrap = items.get(itemIndex).view;
                    // Measured again before placement so the decorated sizes match the current
                    // layout params.
                    measureChildWithMargins(scrap, 0, 0);
                    addView(scrap);
                    Rect rect = items.get(itemIndex).rect;
                    // 按当前滚动距离上移后布局
                    layoutDecoratedWithMargins(scrap, rect.left, rect.top - scrollOffset, rect.right, rect.bottom - scrollOffset);
                }
            }
        }
    }

    /**
     * 完成当前行数据的装配，并将当前行数据添加到 rows数组中
     */
    public final void finishRow() {
        // Each item starts at the row's top; here any item shorter than the row is moved down to
        // the row's vertical centre.
        List<ItemInfo> items = currentRow.items;
        for (int i = 0; i < items.size(); i++) {
            ItemInfo itemInfo = items.get(i);
            View view = itemInfo.view;
            int position = getPosition(view);

            float top = itemRects.get(position).top;
            // Example: row top 100, row height 60, item height 20 gives a centred top of 100 + (60
            // - 20) / 2 = 120, which is below 100, so the item moves.
            if (top < (currentRow.top + (currentRow.height - items.get(i).height) / 2f)) {
                Rect rect1 = itemRects.get(position);
                if (rect1 == null) {
                    rect1 = new Rect();
                }
                // Left and right stay the same; the bottom is the new top plus the item's
                // decorated height, so the item keeps its size.
                rect1.set(itemRects.get(position).left, (int) (currentRow.top + (currentRow.height - items.get(i).height) / 2f), itemRects.get(position).right, (int) (currentRow.top + (currentRow.height - items.get(i).height) / 2f + getDecoratedMeasuredHeight(view)));
                itemRects.put(position, rect1);
                itemInfo.setRect(rect1);
                items.set(i, itemInfo);
            }
        }
        currentRow.items = items;
        rows.add(currentRow);

        // Later items in the pass go into a new, empty row.
        currentRow = new Row();
    }

    public int getContentWidth() {
        return self.getWidth() - self.getPaddingLeft() - self.getPaddingRight();
    }

    public int getTotalHeight() {
        return totalHeight;
    }

    public final int getContentHeight() {
        // Visible height inside the padding; used as the minimum totalHeight and as the window
        // size when clamping the scroll.
        return self.getHeight() - self.getPaddingBottom() - self.getPaddingTop();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Items keep their own measured size; the row logic relies on those sizes to decide where
        // each row wraps.
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All layout state is rebuilt from scratch on every layout pass.
        totalHeight = 0;
        int top = self.getPaddingTop();
        currentRow = new Row();
        rows.clear();
        itemRects.clear();
        self.removeAllViews();
        if (getItemCount() == 0) {// 如果没有item，直接返回
            // 将视图分离放入scrap缓存中,以准备于重新布局
            detachAndScrapAttachedViews(recycler);
            // 还原滚动距离记录值
            scrollOffset = 0;
            return;
        }
        // Returns without placing anything when nothing is attached and state.j() is true.
        if (getChildCount() == 0 && state.j()) {
            return;
        }
        detachAndScrapAttachedViews(recycler);
        // Dimensions are cached once per pass, before any item is measured against contentWidth.
        if (getChildCount() == 0) {
            contentWidthBase = getWidth();
            viewHeight = getHeight();
            paddingLeft = self.getPaddingLeft();
            paddingRight = self.getPaddingRight();
            paddingTop = self.getPaddingTop();
            contentWidth = contentWidthBase - paddingLeft - paddingRight;
        }
        int currentRowMaxHeight = 0;
        int adjustX = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i, false);
            // GONE items take no space, get no Rect and belong to no row.
            if (View.GONE == child.getVisibility()) {
                continue;
            }
            measureChildWithMargins(child, 0, 0);
            int childW = getDecoratedMeasuredWidth(child);
            int childH = getDecoratedMeasuredHeight(child);

            // adjustX is the right edge of the item within the row. Example: contentWidth 300,
            // widths 120, 150 and 80 give 120 and then 270, which both fit, and then 350, which
            // wraps.
            adjustX += childW;
            if (adjustX <= contentWidth) {
                // Left edge is the right edge minus the width. In the example the second item gets
                // 10 + 270 - 150 = 130 with paddingLeft 10.
                int totalX = paddingLeft + adjustX - childW;
                Rect rect = itemRects.get(i);
                if (rect == null) {
                    rect = new Rect();
                }
                rect.set(totalX, top, totalX + childW, top + childH);
                itemRects.put(i, rect);
                currentRowMaxHeight = Math.max(currentRowMaxHeight, childH);
                currentRow.addItem(new ItemInfo(childH, child, rect));
                currentRow.setTop(top);
                currentRow.setHeight(currentRowMaxHeight);
            } else {
                // 当前行放不下，换行
                finishRow();
                // The new row starts below the previous row's tallest item, and that height also
                // goes into totalHeight.
                top += currentRowMaxHeight;
                totalHeight += currentRowMaxHeight;

                int left = paddingLeft;
                Rect rect = itemRects.get(i);
                if (rect == null) {
                    rect = new Rect();
                }
                // The wrapped item opens the new row at paddingLeft. An item wider than
                // contentWidth is still placed here, on a row of its own.
                rect.set(left, top, left + childW, top + childH);
                itemRects.put(i, rect);

                adjustX = childW;
                currentRowMaxHeight = childH;
                currentRow.addItem(new ItemInfo(childH, child, rect));
                currentRow.setTop(top);
                currentRow.setHeight(currentRowMaxHeight);
            }
        }
        // The last row is closed here, since no later item will trigger a wrap.
        finishRow();
        // The last row's height is only added here, because only a wrap adds a row's height inside
        // the loop.
        totalHeight += currentRowMaxHeight;
        totalHeight = Math.max(totalHeight, getContentHeight());
        layoutRows(recycler, state);
    }

    /**
     * An item's decorated measured height, its view and its Rect, held together so finishRow can
     * reposition the item.
     */
    public class ItemInfo {
        public int height;
        public View view;
        public Rect rect;

        public ItemInfo(int height, View view, Rect rect) {
            this.height = height;
            this.view = view;
            this.rect = rect;
        }

        public void setRect(Rect rect) {
            this.rect = rect;
        }
    }

    /**
     * Top and height of one row; height is the tallest item in it.
     */
    public class Row {
        public float height;
        public float top;
        public List<ItemInfo> items = new ArrayList<>();

        public void addItem(ItemInfo item) {
            this.items.add(item);
        }

        public void setTop(float top) {
            this.top = top;
        }

        public void setHeight(float height) {
            this.height = height;
        }
    }

    /**
     * 竖直方向滑动
     *
     * @param dy       竖直方向滚动的距离，单位是 px
     * @param recycler Recycler to use for fetching potentially cached views for a
     *                 position
     * @param state    Transient state of RecyclerView
     * @return 实际滑动的值
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Example: totalHeight 1000, content height 600, scrollOffset 350 and dy 100 give 450 >
        // 400, so only 50 is scrolled; at offset 30, dy -50 scrolls -30.
        int scrolled = dy;
        // 屏幕可显示的内容高度
        int viewSpaceHeight = getContentHeight();
        // 已经滚动的距离 + 此次将要滚动的距离 < 0，说明已经处于顶部
        if (scrollOffset + dy < 0) {
            scrolled = -scrollOffset;
            // 超过底部时，只滚动到底部
        } else if (scrollOffset + dy > totalHeight - viewSpaceHeight) {
            scrolled = totalHeight - viewSpaceHeight - scrollOffset;
        }
        //实际滚动操作，偏移操作
        scrollOffset += scrolled;
        // Attached children move first, then layoutRows places every item again from its stored
        // Rect and the new scrollOffset.
        offsetChildrenVertical(-scrolled);
        layoutRows(recycler, state);
        return scrolled;
    }

    @Override
    public boolean canScrollVertically() {
        // Only vertical scrolling is offered; this manager does not override horizontal scrolling.
        return true;
    }
}
