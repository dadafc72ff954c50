/*
 * Lays out RecyclerView items as wrapped rows, left to right, starting a new row when the next
 * item would exceed contentWidth, and scrolls them vertically. onLayoutChildren measures each
 * item, records its rectangle in content coordinates in childRects and in a FlowItem, and groups
 * items into FlowLine rows. finishLine adjusts each row's item tops with LayoutMath.centeredTop
 * and appends the row to lines. layoutLines then attaches every stored item at its rectangle
 * shifted up by scrollOffset. scrollVerticallyBy clamps scrollOffset and lays everything out again
 * through layoutLines, so lines and totalHeight must come from an earlier onLayoutChildren.
 */
package com.milero.olim.android.relation.adapter;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import layout.LayoutMath;

public class CommentFlagManager extends RecyclerView.LayoutManager {

    public static final String TAG = "CommentFlagManager";

    /**
     * Pixels scrolled from the top of the content, subtracted from stored tops when views are
     * placed. It carries over between layouts and is reset to 0 only when the adapter is empty.
     */
    public int scrollOffset = 0;

    /**
     * Sum of the row heights from the last layout, raised to at least getUsableHeight(). It sets
     * the upper bound for scrolling.
     */
    public int totalHeight = 0;
    /**
     * The row being filled; finishLine appends it to lines and replaces it with a new empty row.
     */
    public FlowLine currentLine;
    public final List<FlowLine> lines;
    /**
     * Item rectangles in content coordinates, keyed by adapter position. The same Rect objects are
     * held as bounds by the FlowItems.
     */
    public final SparseArray<Rect> childRects;

    public final CommentFlagManager self;

    public CommentFlagManager() {
        self = this;
        currentLine = new FlowLine();
        lines = new ArrayList<>();
        childRects = new SparseArray<>();
        // Lets RecyclerView size itself by running this layout when its own size is wrap_content.
        setAutoMeasureEnabled(true);
    }

    public int viewWidth;
    public int viewHeight;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    /**
     * Width available for a row: width minus left and right padding, captured in onLayoutChildren.
     * The wrap test compares the running row width against it.
     */
    public int contentWidth;


    /**
     * Adds and places every item of every stored line, shifted by scrollOffset. Does nothing when
     * there are no items or when state.isPreLayout() is true.
     */
    public final void layoutLines(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout() || getItemCount() == 0) return;
        // 获取元素布局的可显示区域
        Rect displayFrame = new Rect(getPaddingLeft(), getPaddingTop() + scrollOffset,
                getWidth() - getPaddingRight(), getHeight() + scrollOffset - getPaddingBottom());
        for (int i = 0; i < lines.size(); i++) {
            FlowLine line = lines.get(i);
            float top = line.top;
            List<FlowItem> items = line.items;
            // Every item of every line is measured, added and laid out, whether or not it falls
            // inside the visible area.
            for (int j = 0; j < items.size(); j++) {
                View view = items.get(j).view;
                measureChildWithMargins(view, 0, 0);
                addView(view);
                int left = items.get(j).bounds.left;
                // Stored tops are content coordinates; subtracting scrollOffset turns them into
                // screen positions. For example, bounds.top 900 with scrollOffset 400 gives 500.
                int screenTop = items.get(j).bounds.top - scrollOffset;
                int right = items.get(j).bounds.right;
                int screenBottom= items.get(j).bounds.bottom - scrollOffset;
                layoutDecoratedWithMargins(view, left, screenTop, right, screenBottom);
            }
        }


    }


    //对单独的一行进行居中操作
    public final void finishLine() {

        // Runs once per row, after all its items are added, so currentLine.top and height are
        // final. Each item's target top is what LayoutMath.centeredTop returns for the row height,
        // the item height, 2 and the row top.
        List<FlowItem> items = currentLine.items;
        for (int i = 0; i < items.size(); i++) {
            FlowItem flowItem = items.get(i);
            View view = flowItem.view;

            int position = getPosition(view);
            float childRectTop = childRects.get(position).top;
            float flowLineTop = currentLine.top;
            float calculateHeight = LayoutMath.centeredTop(currentLine.height, items.get(i).itemHeight, 2, flowLineTop);
            // Only items whose stored top lies above the target are moved. Left and right stay the
            // same, top becomes the target cut to an int, and bottom becomes the target plus the
            // decorated measured height, so the item keeps its height.
            if (childRectTop < calculateHeight) {
                Rect rect = childRects.get(position);
                if (rect == null){
                    rect = new Rect();
                }
                int calculateLeft = childRects.get(position).left;
                float calculateTopHeight = LayoutMath.centeredTop(currentLine.height, items.get(i).itemHeight, 2, flowLineTop);
                int calculateTop = (int) calculateTopHeight;
                int calculateRight = childRects.get(position).right;
                float calculateBottomHeight = LayoutMath.centeredTop(currentLine.height, items.get(i).itemHeight, 2, flowLineTop) + getDecoratedMeasuredHeight(view);
                int calculateBottom = (int) calculateBottomHeight;

                rect.set(calculateLeft, calculateTop, calculateRight, calculateBottom);
                childRects.put(position, rect);
                flowItem.setBounds(rect);
                items.set(i, flowItem);
            }

        }

        currentLine.items = items;
        // The row is appended whether or not it holds any items.
        lines.add(currentLine);
        currentLine = new FlowLine();

    }


    /**
     * 展示的面积减去左右padding
     */
    public int getUsableWidth() {
        return self.getWidth() - self.getPaddingLeft() - self.getPaddingRight();
    }

    public int getTotalHeight() {
        return totalHeight;
    }

    /**
     * 展示的面积减去上下padding
     */
    public final int getUsableHeight() {
        return self.getHeight() - self.getPaddingBottom() - self.getPaddingTop();
    }

    /**
     * 竖直方向可滑动
     */
    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 主要逻辑方法，里面几个参数的具体含义如下：
     *
     * @param recycler ： 用来恢复与管理那些不再被使用但依旧存在RecyclerView的公共缓存
     * @param state    ： RecyclerView的当前状态
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        // Every pass rebuilds rows, rectangles and totalHeight from scratch; only scrollOffset
        // carries over.
        totalHeight = 0;
        int currentTop = getPaddingTop();
        currentLine = new FlowLine();
        lines.clear();
        childRects.clear();
        removeAllViews();
        // With no items there is nothing to place, so the scroll position goes back to the top.
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            scrollOffset = 0;
            return;
        }

        // removeAllViews has already run, so getChildCount() is 0 here and any pre-layout pass
        // stops at this point.
        if (getChildCount() == 0 && state.isPreLayout()) return;

        detachAndScrapAttachedViews(recycler);

        // No children are attached after detachAndScrapAttachedViews, so this block runs on every
        // pass that gets here and refreshes the cached sizes.
        if (getChildCount() == 0) {//scrap view
            viewWidth = getWidth();
            viewHeight = getHeight();
            paddingLeft = getPaddingLeft();
            paddingRight = getPaddingRight();
            paddingTop = getPaddingTop();
            contentWidth = viewWidth - paddingLeft - paddingRight;
        }


        int viewCount = getItemCount();
        int usedWidth = 0;
        int maxHeightInCurrentLine = 0;
        // Example with contentWidth 300 and item widths 120, 150, 80. The first two fit (usedWidth
        // 120, then 270) and get left edges paddingLeft and paddingLeft+120. The third would make
        // 350, so finishLine closes the row, currentTop drops by that row's tallest height, and
        // the item starts a new row at paddingLeft with usedWidth 80.
        for (int i = 0; i < viewCount; i++) {
            View v = recycler.getViewForPosition(i);
            // Gone items are not measured or placed and take no width. If the last item is gone,
            // the open row is still closed here.
            if (View.GONE == v.getVisibility()) {
                if (i == getItemCount() - 1) {
                    finishLine();
                    totalHeight += maxHeightInCurrentLine;
                }
                continue;
            }

            measureChildWithMargins(v, 0, 0);
            int childMeasureWidth = getDecoratedMeasuredWidth(v);
            int measuredHeight = getDecoratedMeasuredHeight(v);

            // The test uses <=, so an item that exactly fills the remaining width stays on the
            // current row.
            if (usedWidth + childMeasureWidth <= contentWidth) {
                usedWidth += childMeasureWidth;
                Rect childRect = childRects.get(i);
                if (childRect == null) {
                    childRect = new Rect();
                }

                childRect.set(paddingLeft + usedWidth - childMeasureWidth
                        , currentTop
                        , paddingLeft + usedWidth
                        , currentTop + measuredHeight);
                childRects.put(i, childRect);
                maxHeightInCurrentLine = Math.max(maxHeightInCurrentLine, measuredHeight);

                currentLine.addItem(new FlowItem(measuredHeight, v, childRect));
                currentLine.setTop(currentTop);
                currentLine.setHeight(maxHeightInCurrentLine);

            } else {
                // If the first visible item is already wider than contentWidth, this branch closes
                // a still-empty row, so an empty line is appended and currentTop advances by 0.
                finishLine();
                currentTop += maxHeightInCurrentLine;
                totalHeight += maxHeightInCurrentLine;
                maxHeightInCurrentLine = measuredHeight;
                usedWidth = childMeasureWidth;

                Rect childRect = childRects.get(i);
                if (childRect == null) {
                    childRect = new Rect();
                }

                childRect.set(paddingLeft, currentTop
                        , paddingLeft + childMeasureWidth
                        , currentTop + measuredHeight);
                childRects.put(i, childRect);
                currentLine.addItem(new FlowItem(measuredHeight, v, childRect));
                currentLine.setTop(currentTop);
                currentLine.setHeight(maxHeightInCurrentLine);

            }

            // No later item can trigger the else branch, so the last item closes its own row and
            // adds that row's height.
            if (i == getItemCount() - 1) {
                finishLine();
                totalHeight += maxHeightInCurrentLine;
            }

        }
        //如果所有子View的高度和没有填满RecyclerView的高度，
        // 则将高度设置为RecyclerView的高度
        totalHeight = Math.max(totalHeight, getUsableHeight());
        layoutLines(recycler, state);

    }

    /**
     * 监听竖直方向的相对偏移量
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {

        // Keeps scrollOffset between 0 and totalHeight minus the usable height. With totalHeight
        // 1000, usable height 600 and scrollOffset 350, a dy of 100 is cut to 50, leaving
        // scrollOffset at 400.
        if (scrollOffset + dy < 0) {
            dy = -scrollOffset;
        } else if (scrollOffset + dy > totalHeight - getUsableHeight()) {
            dy = totalHeight - getUsableHeight() - scrollOffset;
        }
        scrollOffset += dy;
        offsetChildrenVertical(-dy);
        layoutLines(recycler, state);
        // Returning the clamped amount tells RecyclerView how much of the scroll was consumed,
        // which stops scrolling at the edges.
        return dy;

    }

    /**
     * 每一行
     */
    public class FlowLine {
        /**
         * top is the row's top in content coordinates and height is its tallest decorated item
         * height; both are updated as each item is added.
         */
        public float top;
        public float height;
        public List<FlowItem> items;

        public FlowLine() {
            this.items = new ArrayList<>();
        }

        public void addItem(FlowItem item) {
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
     * 每一个Item
     */
    public class FlowItem {
        /**
         * itemHeight is the decorated measured height. bounds is the item's rectangle in content
         * coordinates, shared with childRects.
         */
        public int itemHeight;
        public View view;
        public Rect bounds;

        public FlowItem(int height, View view, Rect bounds) {
            this.itemHeight = height;
            this.view = view;
            this.bounds = bounds;
        }

        public void setBounds(Rect bounds){
            this.bounds = bounds;

        }

    }
}
