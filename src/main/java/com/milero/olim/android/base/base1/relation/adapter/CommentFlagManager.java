/*
 * Lays out RecyclerView items left to right in rows and scrolls them vertically. A new row starts
 * when the next item's decorated width would exceed the content width. onLayoutChildren measures
 * every non-GONE item, stores its rectangle in itemRects by adapter position and groups items into
 * Line objects. finishLine closes each row, may move items down using LayoutMath.centerOffset, and
 * appends the row to lines. layoutLines then adds and places every stored view shifted by
 * scrollOffset, and scrollVerticallyBy clamps dy against totalHeight before shifting.
 */
package com.milero.olim.android.base.base1.relation.adapter;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import calc.LayoutMath;

public class CommentFlagManager  extends RecyclerView.LayoutManager {
    public static final String TAG = "CommentFlagManager";

    public final CommentFlagManager self = this;

    public int viewWidth;
    public int viewHeight;
    public int contentWidth;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    /**
     * Pixels scrolled down from the top; scrollVerticallyBy keeps it between 0 and totalHeight
     * minus the content height.
     */
    public int scrollOffset = 0;
    public int totalHeight = 0;
    public Line currentLine = new Line();
    public final List<Line> lines = new ArrayList<>();
    /**
     * Each item's rectangle in unscrolled content coordinates, keyed by adapter position; GONE
     * items get no entry.
     */
    public final SparseArray<Rect> itemRects = new SparseArray<>();

    public CommentFlagManager() {
        //添加这一行代码表示系统会自动为我们测量子View的大小,不设置，就无法摆放view
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Rows, rectangles and attached views are dropped because each full pass rebuilds
        // everything from position 0.
        totalHeight = 0;
        int top = getPaddingTop();
        currentLine = new Line();
        lines.clear();
        itemRects.clear();
        removeAllViews();

        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            scrollOffset = 0;
            return;
        }

        if (getChildCount() == 0 && state.isPreLayout()) {
            return;
        }

        detachAndScrapAttachedViews(recycler);
        if (getChildCount() == 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            paddingLeft = getPaddingLeft();
            paddingRight = getPaddingRight();
            paddingTop = getPaddingTop();
            contentWidth = viewWidth - paddingLeft - paddingRight;
        }


        // 当前行已经用掉的宽度
        int widthLineUsed = 0;
        // 当前行的最大高度
        int maxHeightRow = 0;

        // Example with contentWidth 300 and decorated widths 120, 150 and 80. The first two fit
        // (270), but 270 + 80 = 350 > 300. The row is closed, top advances by its tallest height,
        // and the third item starts a new row at paddingLeft.
        for (int i = 0; i < getItemCount(); i++) {
            //从缓存中区view
            View viewForPosition = recycler.getViewForPosition(i, false);
            //如果是gone，进行下一次循环
            if (View.GONE == viewForPosition.getVisibility()) {
                // A GONE last item must still close the pending row; otherwise that row never
                // reaches lines and its height is missing from totalHeight.
                if (i == getItemCount() - 1) {
                    finishLine();

                    totalHeight += maxHeightRow;
                }
                continue;
            }
            measureChildWithMargins(viewForPosition, 0, 0); //先测量子View的大小
            int sW = getDecoratedMeasuredWidth(viewForPosition);
            int sH = getDecoratedMeasuredHeight(viewForPosition);

            if (widthLineUsed + sW <= contentWidth) {
                int left = paddingLeft + widthLineUsed;
                Rect rect = itemRects.get(i);
                if (rect == null) {
                    rect = new Rect();
                }
                rect.set(left, top, left + sW, top + sH);
                itemRects.put(i, rect);
                //当前行的使用的宽度不断增加
                widthLineUsed += sW;
                //不断记录这一行中的最大高度，那么整体行的最大高度就是所有行累加了
                maxHeightRow = Math.max(maxHeightRow, sH);

                // 记录当前行中的元素
                currentLine.addItem(new LineItem(sH, viewForPosition, rect));
                // Top and height are rewritten after each item, so the row's height is always its
                // tallest item so far.
                currentLine.setTop(top);
                currentLine.setHeight(maxHeightRow);
            } else {
                finishLine();

                top += maxHeightRow;
                totalHeight += maxHeightRow;

                widthLineUsed = sW;
                maxHeightRow = sH;

                int left = paddingLeft;
                Rect rect = itemRects.get(i);
                if (rect == null) {
                    rect = new Rect();
                }
                rect.set(left, top, left + sW, top + sH);
                itemRects.put(i, rect);

                // 记录当前行中的元素
                currentLine.addItem(new LineItem(sH, viewForPosition, rect));
                currentLine.setTop(top);
                currentLine.setHeight(maxHeightRow);
            }


            // The last item closes the open row and adds its height, since no later item will
            // reach the wrap branch.
            if (i == getItemCount() -1) {
                finishLine();

                totalHeight += maxHeightRow;
            }
        }

        totalHeight = Math.max(totalHeight, getContentHeight());
        layoutLines(recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamps dy so scrollOffset stays within 0..totalHeight minus content height. Example:
        // offset 100, totalHeight 1000, content height 600 gives a limit of 400; dy 350 would
        // reach 450, so dy becomes 300. The clamped value is returned as the distance actually
        // scrolled.
        if ((scrollOffset + dy) < 0) {
            dy = -scrollOffset;
        } else if ((scrollOffset + dy) > totalHeight - getContentHeight()) {
            dy = totalHeight - getContentHeight() - scrollOffset;
        }

        scrollOffset += dy;
        offsetChildrenVertical(-dy);

        layoutLines(recycler, state);

        return dy;
    }

    public final void layoutLines(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout() || getItemCount() == 0) {
            return;
        }

        int left = getPaddingLeft();
        int top = getPaddingTop() + scrollOffset;
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom() + scrollOffset;
        Rect rect = new Rect(left, top, right, bottom);

        // Every item of every row is measured, added and placed, not only those on screen.
        // Subtracting scrollOffset turns the stored content coordinates into view coordinates.
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            //获取当前行的顶部坐标
            float lineTop = line.top;

            List<LineItem> lineItems = line.items;//获取一行的元素
            for (int j = 0; j < lineItems.size(); j++) {
                LineItem item = lineItems.get(j);
                View view = item.view;
                //添加View
                measureChildWithMargins(view, 0, 0);
                addView(view);

                Rect frame = item.rect;
                //布局View
                layoutDecoratedWithMargins(
                        view,
                        frame.left,
                        frame.top - scrollOffset,
                        frame.right,
                        frame.bottom - scrollOffset
                );
            }
        }
    }

    public int getContentWidth() {
        return self.getWidth() - self.getPaddingLeft() - self.getPaddingRight();
    }

    public final int getContentHeight() {
        return self.getHeight() - self.getPaddingBottom() - self.getPaddingTop();
    }

    /**
     * Closes currentLine. For each item, if its stored top is above the value
     * LayoutMath.centerOffset returns for row height, item height, 2.0f and row top, the rectangle
     * is moved to start there. It keeps its left, right and decorated height. The row then goes
     * into lines and a fresh Line begins.
     */
    public final void finishLine() {
        List<LineItem> items = currentLine.items;
        for (int i = 0; i < items.size(); i++) {
            LineItem item = items.get(i);
            View view = item.view;

            int position = getPosition(view);
            float topPos = itemRects.get(position).top;
            if (topPos < LayoutMath.centerOffset(currentLine.height, items.get(i).height, 2.0f, currentLine.top)) {
                Rect rect = itemRects.get(position);
                if (rect == null) {
                    rect = new Rect();
                }
                rect.set(itemRects.get(position).left,
                        (int) LayoutMath.centerOffset(currentLine.height, items.get(i).height, 2.0f, currentLine.top),
                        itemRects.get(position).right,
                        (int) (LayoutMath.centerOffset(currentLine.height, items.get(i).height, 2.0f, currentLine.top) + getDecoratedMeasuredHeight(view)));

                itemRects.put(position, rect);
                item.setRect(rect);
                items.set(i, item);
            }

        }
        currentLine.items = items;
        lines.add(currentLine);//将当前行的元素给总View记录
        currentLine = new Line();
    }

    public int getTotalHeight() {
        return totalHeight;
    }

    public class Line {
        public float height;
        public float top;
        public List<LineItem> items = new ArrayList<>();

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

    /**
     * One item in a row: its decorated height, its view and the rectangle layoutLines places it
     * at, which finishLine may replace.
     */
    public class LineItem {
        public int height;
        public View view;
        public Rect rect;

        public LineItem(int height, View view, Rect rect) {
            this.height = height;
            this.view = view;
            this.rect = rect;
        }

        public void setRect(Rect rect) {
            this.rect = rect;
        }
    }
}
