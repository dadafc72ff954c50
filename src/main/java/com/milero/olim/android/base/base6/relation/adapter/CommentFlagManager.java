/*
 * Lays out RecyclerView items left to right in wrapping rows and scrolls them vertically.
 * onLayoutChildren measures each item that is not GONE and adds it to currentLine until the next
 * item would pass contentWidth. It then calls flushLine, which adjusts the finished line's cell
 * rects and appends the line to lines. Each item's rect is kept in itemRects by adapter position,
 * in unscrolled content coordinates, and the same Rect object is shared with its Cell.
 * scrollVerticallyBy clamps scrollOffset to the content range, and fillVisibleLines places every
 * stored cell at its rect shifted up by scrollOffset.
 */
package com.milero.olim.android.base.base6.relation.adapter;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import calc.LayoutMath;

public class CommentFlagManager extends RecyclerView.LayoutManager {

    public static final String TAG = "CommentFlagManager";

    public final CommentFlagManager self = this;

    /**
     * Pixels the content is scrolled down; scrollVerticallyBy keeps it between 0 and totalHeight
     * minus getAvailableHeight().
     */
    public int scrollOffset = 0;
    /**
     * Sum of all line heights, raised to at least getAvailableHeight(), so the largest scroll
     * offset is never negative.
     */
    public int totalHeight = 0;

    public int layoutWidth;
    public int layoutHeight;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    /**
     * Width items wrap within: the layout width minus left and right padding.
     */
    public int contentWidth;

    public Line currentLine = new Line();
    /**
     * Finished lines in top-to-bottom order, filled only by flushLine.
     */
    public final List<Line> lines = new ArrayList<>();
    /**
     * Keyed by adapter position; holds the same Rect objects as the cells, so edits in flushLine
     * show up in both.
     */
    public final SparseArray<Rect> itemRects = new SparseArray<>();

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    public CommentFlagManager() {
        // Auto-measure lets RecyclerView size itself from a layout pass when its own size is
        // wrap_content.
        setAutoMeasureEnabled(true);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Children wrap their content, so their measured widths decide where rows break.
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Each layout pass rebuilds lines, itemRects and totalHeight from scratch; the early
        // returns below leave them empty.
        totalHeight = 0;
        int currentTop = getPaddingTop();
        currentLine = new Line();
        lines.clear();
        itemRects.clear();
        removeAllViews();
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            scrollOffset = 0;
            return;
        }
        if (getChildCount() == 0 && state.j()) return;
        detachAndScrapAttachedViews(recycler);
        // removeAllViews ran above, so the child count is zero here, and the cached sizes and
        // contentWidth are refreshed on every pass that reaches this point.
        if (getChildCount() == 0) {
            layoutWidth = getWidth();
            layoutHeight = getHeight();

            paddingLeft = getPaddingLeft();
            paddingRight = getPaddingRight();
            paddingTop = getPaddingTop();

            contentWidth = layoutWidth - paddingLeft - paddingRight;
        }
        //记录每一行的最大宽度和高度
        int currentLineWidth = 0;
        int currentLineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View scrap = recycler.getViewForPosition(i, false);
            // GONE items get no rect and take no width in the row.
            if (View.GONE == scrap.getVisibility()) continue;
            measureChildWithMargins(scrap, 0, 0);
            int measuredWidth = getDecoratedMeasuredWidth(scrap);
            int measuredHeight = getDecoratedMeasuredHeight(scrap);

            // 为当前行，如果宽度还够
            if (currentLineWidth + measuredWidth <= contentWidth) {
                int left = paddingLeft + currentLineWidth;
                Rect rect = itemRects.get(i);
                if (rect == null) rect = new Rect();
                rect.set(left, currentTop, left + measuredWidth, currentTop + measuredHeight);
                itemRects.put(i, rect);
                // A line is as tall as its tallest cell so far.
                currentLineHeight = Math.max(currentLineHeight, measuredHeight);
                currentLine.addCell(new Cell(measuredHeight, scrap, rect));
                currentLine.setTop(currentTop);
                currentLine.setHeight(currentLineHeight);
                currentLineWidth = currentLineWidth + measuredWidth;
            } else {
                //如果放不下，就需要换行，先调用flushLine方法处理上一行，然后开始新的一行
                flushLine();
                // The new line starts below the previous line's full height. The item that did not
                // fit sets the new line's starting width and height.
                currentTop = currentTop + currentLineHeight;
                totalHeight = totalHeight + currentLineHeight;
                currentLineHeight = measuredHeight;
                currentLineWidth = measuredWidth;
                int left = paddingLeft;
                Rect rect = itemRects.get(i);
                if (rect == null) rect = new Rect();
                rect.set(left, currentTop, left + measuredWidth, currentTop + measuredHeight);
                itemRects.put(i, rect);
                currentLine.addCell(new Cell(measuredHeight, scrap, rect));
                currentLine.setTop(currentTop);
                currentLine.setHeight(currentLineHeight);
            }

        }
        //最后一行也需要做处理
        flushLine();
        // Line heights are only added at line breaks inside the loop, so the last line's height is
        // added here.
        totalHeight = totalHeight + currentLineHeight;
        totalHeight = Math.max(totalHeight, getAvailableHeight());
        fillVisibleLines(recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int resultDy = dy;
        // Example: totalHeight 1000 and available height 400 allow offsets 0 to 600. At offset
        // 550, dy 100 becomes 50, and at offset 30, dy -50 becomes -30.
        if (scrollOffset + dy < 0) {
            resultDy = -scrollOffset;
        } else if (scrollOffset + dy > totalHeight - getAvailableHeight()) {
            resultDy = (totalHeight - getAvailableHeight()) - scrollOffset;
        }

        scrollOffset += resultDy;
        // Children move opposite to the scroll. The clamped amount is returned, so the caller can
        // see when an edge is reached.
        offsetChildrenVertical(-resultDy);
        fillVisibleLines(recycler, state);
        return resultDy;
    }

    public final void fillVisibleLines(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.j() || getItemCount() == 0) return;
        //可见区域
        Rect displayFrame = new Rect(getPaddingLeft(), getPaddingTop() + scrollOffset, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom() + scrollOffset);
        // Every cell of every line is measured, added and laid out, with its content rect moved up
        // by scrollOffset.
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);

            float lineTop = line.top;
            List<Cell> lineCells = line.cells;
            for (int j = 0; j < lineCells.size(); j++) {
                Cell cell = lineCells.get(j);
                View view = cell.view;
                measureChildWithMargins(view, 0, 0);
                addView(view);
                Rect rect = cell.bounds;
                layoutDecoratedWithMargins(view, rect.left, rect.top - scrollOffset, rect.right, rect.bottom - scrollOffset);
            }
        }
    }

    public final int getAvailableHeight() {
        // Used both as the minimum totalHeight and to set the scroll range.
        return self.getHeight() - self.getPaddingBottom() - self.getPaddingTop();
    }

    /**
     * For each cell, flushLine gets the value LayoutMath.centeredTop returns for the line height,
     * cell height, 2F and line top. A rect whose top is above that value is moved down to it,
     * keeping its left and right and the view's decorated height. Rects are never moved up.
     * Afterwards the line is stored and a fresh currentLine begins.
     */
    public final void flushLine() {
        List<Cell> lineCells = currentLine.cells;
        for (int i = 0; i < lineCells.size(); i++) {
            Cell item = lineCells.get(i);
            View lineView = item.view;
            // Rects are keyed by adapter position, so the view's position finds its rect.
            int position = getPosition(lineView);
            float scrapTop = itemRects.get(position).top;
            float currentLineTop = currentLine.top;
            if (scrapTop < LayoutMath.centeredTop(currentLine.height, lineCells.get(i).height, 2F, currentLineTop)) {
                Rect rect = itemRects.get(position);
                if (rect == null) rect = new Rect();
                rect.set(itemRects.get(position).left
                        , (int) LayoutMath.centeredTop(currentLine.height, lineCells.get(i).height, 2F, currentLineTop)
                        , itemRects.get(position).right
                        , (int) (LayoutMath.centeredTop(currentLine.height, lineCells.get(i).height, 2F, currentLineTop) + getDecoratedMeasuredHeight(lineView)));
                itemRects.put(position, rect);
                item.setBounds(rect);
                lineCells.set(i, item);
            }
        }
        currentLine.cells = lineCells;
        lines.add(currentLine);
        currentLine = new Line();
    }

    public int getAvailableWidth() {
        return self.getWidth() - self.getPaddingLeft() - self.getPaddingRight();
    }

    public int getTotalHeight() {
        return totalHeight;
    }

    /**
     * One row: its cells in placement order, its top in content coordinates and the height of its
     * tallest cell.
     */
    public class Line {

        public void addCell(Cell cell) {
            this.cells.add(cell);
        }

        public List<Cell> cells = new ArrayList<>();
        public float top;
        public float height;

        public void setTop(float top) {
            this.top = top;
        }

        public void setHeight(float height) {
            this.height = height;
        }
    }

    /**
     * One item: its decorated measured height, its view and its rect in content coordinates.
     */
    public class Cell {

        public Rect bounds;

        public int height;
        public View view;

        public Cell(int height, View view, Rect bounds) {
            this.height = height;
            this.view = view;
            this.bounds = bounds;
        }

        public void setBounds(Rect bounds) {
            this.bounds = bounds;
        }
    }
}
