/*
 * Lays out RecyclerView items in wrapping rows, left to right, and scrolls them vertically.
 * onLayoutChildren measures each visible adapter item, stores its rectangle in itemRects by
 * adapter position and groups items into Line objects. finishLine closes the row held in
 * currentLine and may move items' tops down using LayoutMath.alignedTop. layoutLines then adds
 * every laid-out view, shifted up by scrollOffset. scrollVerticallyBy keeps scrollOffset between
 * zero and totalHeight minus the usable height, then calls layoutLines again. finishLine must run
 * while currentLine still holds the row being closed, because it pushes that row onto lines and
 * replaces it.
 */
package com.milero.olim.android.base.base2.relation.adapter;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import layout.LayoutMath;

/**
 * 评论标签管理类
 * 支持fixTop
 */
public class CommentFlagManager extends RecyclerView.LayoutManager {
    public static final String TAG = "CommentFlagManager";
    public final CommentFlagManager self = this;
    // 竖直方向的滚动偏移量
    public int scrollOffset = 0;
    /**
     * Sum of the row heights, excluding top padding, raised to at least the usable height;
     * scrollOffset above is the content distance scrolled down, kept within 0..totalHeight -
     * getUsableHeight() by scrollVerticallyBy.
     */
    public int totalHeight = 0; // 内容总高度
    public int viewWidth;
    public int viewHeight;
    public int paddingLeftValue;
    public int paddingRightValue;
    public int paddingTopValue;
    public int usableWidth;
    public Line currentLine = new Line();
    public final List<Line> lines = new ArrayList<>();
    /**
     * Content-coordinate rectangle for each laid-out adapter position. The same Rect objects are
     * held by the LineItems, so finishLine's edits are seen by layoutLines.
     */
    public final SparseArray<Rect> itemRects = new SparseArray<>();

    /**
     * Horizontal room between the paddings; e.g. width 1080 with 40 padding on each side gives
     * 1000.
     */
    public int getUsableWidth() {
        int width = self.getWidth() - self.getPaddingLeft() - self.getPaddingRight();
        return width;
    }

    public int getTotalHeight() {
        return totalHeight;
    }

    /**
     * The visible content height; scrollVerticallyBy subtracts it from totalHeight to get the
     * largest allowed scrollOffset.
     */
    public final int getUsableHeight() {
        int height = self.getHeight() - self.getPaddingBottom() - self.getPaddingTop();
        return height;
    }

    /** 一行上的View */
    public class Line {
        /**
         * Items in insertion order, left to right within the row.
         */
        public List<LineItem> items;
        /**
         * Height of the tallest item added so far, kept up to date as each item joins the row.
         */
        public float height;
        public float top;

        public Line() {
            items = new ArrayList<>();
        }

        public void addItem(LineItem item) {
            items.add(item);
        }

        public void setTop(float top) {
            this.top = top;
        }

        public void setHeight(float height) {
            this.height = height;
        }
    }

    /** 一行上每一个View数据 */
    public class LineItem {
        /**
         * Decorated measured height of the item, which finishLine compares against the row height.
         */
        public int itemHeight;
        public View view;
        public Rect rect;

        public LineItem(int itemHeight, View view, Rect rect) {
            this.itemHeight = itemHeight;
            this.view = view;
            this.rect = rect;
        }

        public void setRect(Rect rect) {
            this.rect = rect;
        }
    }

    /**
     * WRAP_CONTENT in both directions, so each item is measured at its own size before it is
     * fitted into a row.
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Auto-measure lets a wrap_content RecyclerView size itself by running this layout pass.
     */
    public CommentFlagManager() {
        //默认自动测量
        setAutoMeasureEnabled(true);
    }

    /**
     * Rebuilds all rows from scratch on each call, then places the views through layoutLines.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Each piece of layout state is reset, so rows and rectangles from the previous pass
        // cannot leak into this one.
        totalHeight = 0;
        int startX = 0;
        int startY = this.paddingTopValue;
        int maxHeightInRow = 0;
        currentLine = new Line();
        lines.clear();
        itemRects.clear();
        removeAllViews();
        // With no items, scrolling is reset to the top and nothing is laid out.
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            scrollOffset = 0;
            return;
        }
        // Returns early when there are no children and state.j() is true; layoutLines makes the
        // same j() check.
        if (getChildCount() == 0 && state.j()) {
            return;
        }
        //state中记录了一些recyclerView的状态 可以跟根据state的状态来做一些操作
        //将视图分离放入scrap缓存中
        detachAndScrapAttachedViews(recycler);
        //获取每条可用空间的长度
        if (getChildCount() == 0) { //scrap heap 一开始为空，非预布局，且列表为空
            //初始化尺寸数据
            viewWidth = getWidth();
            viewHeight = getHeight();
            paddingLeftValue = getPaddingLeft();
            paddingRightValue = getPaddingRight();
            paddingTopValue = getPaddingTop();
            startY = paddingTopValue;
            // The size fields are refreshed here before the row loop reads usableWidth and
            // paddingLeftValue.
            usableWidth = viewWidth - paddingLeftValue - paddingRightValue;
        }
        // 绘制规则
        for (int index = 0; index < getItemCount(); index++) {
            // Every adapter position is fetched, not only the visible ones, so the layout knows
            // the full content height.
            View itemView = recycler.getViewForPosition(index, false);
            // 隐藏需要隐藏的View
            if (View.GONE == itemView.getVisibility()) {
                // A GONE item is skipped, but if it is the last item the open row must still be
                // closed and counted, or its items would never reach lines.
                if (index == getItemCount() - 1) {
                    // 最后一行
                    finishLine();
                    totalHeight += maxHeightInRow;
                }
                continue;
            }
            // 测量子View，包括其外边距和Decorator
            measureChildWithMargins(itemView, 0, 0);
            // 获取子View的真实尺寸
            int myItemWidth = getDecoratedMeasuredWidth(itemView);
            int myItemHeight = getDecoratedMeasuredHeight(itemView);
            //如果当前行已经铺满，换行处理
            if (startX + myItemWidth > usableWidth) { // 换行
                // 保存前面一行
                finishLine();
                // 开始新一行
                startY = startY + maxHeightInRow;
                // Wrap example: with usableWidth 300 and widths 120, 120, 100, startX goes 0, 120,
                // 240; then 240 + 100 > 300, so the row closes and startY grows by that row's
                // tallest height.
                totalHeight += maxHeightInRow;
                // A wrapped item starts at the left padding, and its width becomes the new startX.
                int left = paddingLeftValue;
                // 判断是否要复用
                Rect rect2 = itemRects.get(index);
                if (rect2 == null) rect2 = new Rect();
                // 设置尺寸
                rect2.set(left, startY, left + myItemWidth, startY + myItemHeight);
                itemRects.put(index, rect2);
                // 记录View尺寸
                maxHeightInRow = myItemHeight;
                currentLine.addItem(new LineItem(myItemHeight, itemView, rect2));
                currentLine.setTop(startY);
                currentLine.setHeight(maxHeightInRow);
                // The next item in this new row starts right after this one.
                startX = myItemWidth;
            } else {
                // 当前行放得下
                int currentTop = startY;
                Rect rect2 = itemRects.get(index);
                if (rect2 == null) rect2 = new Rect();
                // 设置尺寸
                rect2.set(startX + paddingLeftValue, currentTop, startX + paddingLeftValue + myItemWidth,
                        currentTop + myItemHeight);
                itemRects.put(index, rect2);
                // 记录View尺寸
                maxHeightInRow = Math.max(maxHeightInRow, myItemHeight);
                currentLine.addItem(new LineItem(myItemHeight, itemView, rect2));
                currentLine.setTop(currentTop);
                currentLine.setHeight(maxHeightInRow);
                // startX is measured from the left padding, which is added only when the rect is
                // built.
                startX += myItemWidth;
            }
            // The last item closes its row here, because no later item triggers the wrap branch.
            if (index == getItemCount() - 1) {
                // 最后一行
                finishLine();
                totalHeight += maxHeightInRow;
            }
        }
        // 如果单行高度不足一屏，则默认填充满
        totalHeight = Math.max(totalHeight, getUsableHeight());
        // Views are positioned only after all rows are finished and totalHeight is final.
        layoutLines(recycler, state);
    }

    /**
     * 处理一行的逻辑
     */
    public final void finishLine() {
        // 遍历该行的View，处理fixTop的问题
        List<LineItem> items = currentLine.items;
        // For each item in the closing row, compare its top with the value LayoutMath.alignedTop
        // gives for the row height, the item height, 2f and the row top.
        for (int index = 0; index < items.size(); index++) {
            LineItem item = items.get(index);
            View itemView = item.view;
            // Looks up the rectangle through the view's adapter position, the same key
            // onLayoutChildren used.
            int position = getPosition(itemView);
            float newTop = itemRects.get(position).top;
            // 判断新Top和当前top比较
            if (newTop < LayoutMath.alignedTop(currentLine.height, item.itemHeight, 2f,
                    currentLine.top)) {
                Rect rect2 = itemRects.get(position);
                if (rect2 == null) rect2 = new Rect();

                // Only an item whose top is above the computed value is moved. It keeps its left
                // and right, and its bottom becomes the new top plus its decorated measured
                // height.
                rect2.set(itemRects.get(position).left,
                        (int) LayoutMath.alignedTop(currentLine.height,
                                item.itemHeight, 2f, currentLine.top),
                        itemRects.get(position).right,
                        (int) (LayoutMath.alignedTop(currentLine.height,
                                item.itemHeight, 2f, currentLine.top) + getDecoratedMeasuredHeight(itemView)));
                itemRects.put(position, rect2);
                // 继续还原数据，让整个RV onLayout的时候使用
                item.setRect(rect2);
                items.set(index, item);
            }
            // 不需要改变
        }
        currentLine.items = items;
        // The row is stored and currentLine replaced, so the caller's next addItem starts a fresh
        // row.
        lines.add(currentLine);
        currentLine = new Line();
    }

    /**
     * 将布局好的View对象全部摆放到其应该在的位置
     */
    public final void layoutLines(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Nothing is placed when state.j() is true or the adapter is empty.
        if (state.j() || getItemCount() == 0) {
            return;
        }
        // Each view is laid out at its content rectangle minus scrollOffset; e.g. a rect top of
        // 500 with scrollOffset 200 lands at 300 on screen.
        int viewLeft = getPaddingLeft(), viewTop = getPaddingTop() + scrollOffset;
        int viewRight = getWidth() - getPaddingRight(), viewBottom = getHeight() - getPaddingBottom() + scrollOffset;
        Rect usableRect = new Rect(viewLeft, viewTop, viewRight, viewBottom);
        for (int index = 0; index < lines.size(); index++) {
            Line currentLine = lines.get(index);
            float currentHeight = currentLine.top;
            List<LineItem> items = currentLine.items;
            for (int i1 = 0; i1 < items.size(); i1++) {
                View view = items.get(i1).view;
                // Measured again before addView so the decorated size matches the rectangle built
                // earlier.
                measureChildWithMargins(view, 0, 0);
                addView(view);
                Rect rect2 = items.get(i1).rect;
                //将竖直方向的偏移量传递给每个子View
                layoutDecoratedWithMargins(view, rect2.left,
                        rect2.top - scrollOffset,
                        rect2.right, rect2.bottom - scrollOffset);
            }
        }
    }

    /**
     * Vertical scrolling is always on; the clamp in scrollVerticallyBy stops it when content fits.
     */
    @Override
    public boolean canScrollVertically() {
        return true;
    }

    /**
     * 该回调方法表示用户拖动了RecyclerView控件，大于零表示数据往屏幕上方流动
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamp example: totalHeight 1500 and usable height 1000 allow at most 500; from offset
        // 450 a dy of 100 becomes 50. When content fits, the maximum is 0, so any downward dy
        // becomes 0.
        if (scrollOffset + dy < 0) //表示非法移动
            dy = -scrollOffset; //这样的话  scrollOffset=0
        else if (scrollOffset + dy > this.totalHeight - getUsableHeight()) // 下滑
            dy = (this.totalHeight - getUsableHeight()) - scrollOffset; //直观表现是scrollOffset最终值是(totalHeight-viewHeight)不可能大于他了
        //由于我们offset了当前scrollOffset,而页面本身不会移动，所有当前图标有偏移，需要重新定位
        scrollOffset += dy;
        // Children move opposite to the scroll by the clamped amount only.
        offsetChildrenVertical(-dy);  //表示所有Item的Y值减少dy
        // Views are then placed again from scrollOffset, so their positions follow the stored
        // rectangles.
        layoutLines(recycler, state);
        // Returning the clamped value tells RecyclerView how much scroll was consumed, so edge
        // effects and flings can react to the rest.
        return dy;
    }
}
