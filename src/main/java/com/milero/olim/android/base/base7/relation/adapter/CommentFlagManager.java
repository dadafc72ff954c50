/*
 * Lays out RecyclerView children left to right in wrapping rows and scrolls them vertically.
 * onLayoutChildren measures every adapter item, gives it a Rect in unscrolled content coordinates,
 * and groups items into Line objects. finishLine closes each row: it moves shorter items down so
 * they sit centred in the row height, then appends the row to lines. The Rects are stored in
 * childRects by adapter position and are the same instances held by each Item. layoutAllLines then
 * attaches and places every stored view shifted up by scrollOffset, and scrollVerticallyBy clamps
 * the offset before calling it again.
 */
package com.milero.olim.android.base.base7.relation.adapter;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CommentFlagManager extends RecyclerView.LayoutManager
{
    public static final String TAG = "CommentFlagManager";

    /**
     * Self reference used by the size helpers; it always equals this.
     */
    public final CommentFlagManager manager = this;

    /**
     * Stored rects ignore scrolling, so this value is subtracted from them when views are placed.
     */
    public int scrollOffset = 0;//偏移量
    /**
     * Sum of all row heights, without the top padding. It is raised to at least the usable height
     * at the end of onLayoutChildren, so the scroll range totalHeight minus usable height is never
     * negative.
     */
    public int totalHeight = 0;//总高度

    public int viewWidth;
    public int viewHeight;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;

    /**
     * Width a row may fill; the running row width is compared against it to decide when to wrap.
     */
    public int usableWidth;
    /**
     * Row being filled; finishLine appends it to lines and replaces it with an empty one.
     */
    public Line currentLine = new Line();//当前行
    public final List<Line> lines = new ArrayList<>();//所有行
    public final SparseArray<Rect> childRects = new SparseArray<>();//key:view的索引，value:view占据的位置

    public CommentFlagManager()
    {
        // Lets RecyclerView run the layout pass to size itself when its dimensions are
        // wrap_content.
        setAutoMeasureEnabled(true);
    }

    //生命一个行，用于保存view
    public class Line
    {
        /**
         * Set to the row's starting offsetY, which includes the top padding but not the scroll
         * offset.
         */
        public float top;//行顶部到容器顶部的距离
        /**
         * Tallest item height in the row so far; finishLine centres shorter items against it.
         */
        public float height;//行高
        public List<CommentFlagManager.Item> items = new ArrayList<>();

        public void addItem(CommentFlagManager.Item item)
        {
            items.add(item);
        }

        public void setTop(float top)
        {
            this.top = top;
        }

        public void setHeight(float height)
        {
            this.height = height;
        }
    }

    //保存视图和对象
    public class Item
    {
        /**
         * Decorated measured height of the view, used by finishLine to compute its centred top.
         */
        public int height;
        public View view;
        /**
         * The same Rect instance that childRects holds for this view's position.
         */
        public Rect rect;

        public Item(int mHeight, View mView, Rect mRect)
        {
            height = mHeight;
            view = mView;
            rect = mRect;
        }

        public void setRect(Rect rect)
        {
            this.rect = rect;
        }

    }

    /**
     * 调整每个Line的偏移量，数据不变，只是view进行了相应的偏移。
     *
     * @param recycler
     * @param state
     */
    public final void layoutAllLines(RecyclerView.Recycler recycler, RecyclerView.State state)
    {
        // Nothing is laid out during the pre-layout pass or when the adapter is empty.
        if (state.isPreLayout() || getItemCount() == 0)
        {
            return;
        }
        final Rect displayFrame = new Rect(
                getPaddingLeft(),
                getPaddingTop() + scrollOffset,
                getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom() + scrollOffset);

        //调整每行偏移量
        for (int i = 0; i < lines.size(); i++)
        {
            //每一行
            CommentFlagManager.Line line = lines.get(i);
            float lineTop = line.top;
            List<CommentFlagManager.Item> lineItems = line.items;
            //遍历这一行的所有条目
            for (int j = 0; j < lineItems.size(); j++)
            {
                // Every item in every row is measured, attached and placed, whether or not it lies
                // inside the visible area.
                View itemView = lineItems.get(j).view;
                measureChildWithMargins(itemView, 0, 0);
                addView(itemView);//将这个view添加进来

                // Frames are in content coordinates, so subtracting scrollOffset gives the
                // on-screen position; for example, a frame top of 500 with scrollOffset 200 is
                // placed at 300.
                Rect frame = lineItems.get(j).rect;
                //这里没有简单直接的把view布局上去，主要是通过RecycleView的api为View增加了Decoration的处理。
                layoutDecoratedWithMargins(itemView, frame.left, frame.top - scrollOffset, frame.right, frame.bottom - scrollOffset);
            }
        }
    }


    /**
     * 处理每一个Item
     * <p>
     * 通过item的高度，计算出该行在Y方向上的偏移量
     * 再次循环这个line，调整每个view的位置
     */
    public final void finishLine()
    {
        List<CommentFlagManager.Item> items = currentLine.items;

        for (int i = 0; i < items.size(); i++)
        {
            CommentFlagManager.Item itemAndRect = items.get(i);
            View view = itemAndRect.view;
            //一个view在childRects集合中的索引值也是它在普通recyclerView中的适配器position
            int viewPosition = getPosition(view);
            float top = childRects.get(viewPosition).top;//view当前位置的top
            // Each item starts at the row top, so this test holds exactly when the item is shorter
            // than the row. Example: row top 100, row height 60, item height 40 gives a new top of
            // 110 and a new bottom of 150.
            if (top < (currentLine.top + ((currentLine.height - items.get(i).height) / 2)))
            {
                Rect rect = childRects.get(viewPosition);//获取或新建一个rect
                if (rect == null)
                {
                    rect = new Rect();
                }
                int left = childRects.get(viewPosition).left;
                // The division is done in float because the row height is a float, then truncated;
                // a difference of 45 gives 22.5, so a row top of 100 becomes 122.
                int top1 = (int) (currentLine.top + ((currentLine.height - items.get(i).height) / 2));
                int right = childRects.get(viewPosition).right;
                int bottom = (int) (currentLine.top + ((currentLine.height - items.get(i).height) / 2) + getDecoratedMeasuredHeight(view));
                rect.set(left, top1, right, bottom);//最终位置设置完毕
                childRects.put(viewPosition, rect);//加入到列表集合

                itemAndRect.setRect(rect);//更新Item
                items.set(i, itemAndRect);
            }
        }
        currentLine.items = items;
        // Rows are appended top to bottom, which is the order layoutAllLines walks them in.
        lines.add(currentLine);

        //新建一行
        currentLine = new CommentFlagManager.Line();
    }

    public int getUsableWidth()
    {
        // Computed from the current size, whereas onLayoutChildren wraps against the cached
        // usableWidth field.
        return manager.getWidth() - manager.getPaddingLeft() - manager.getPaddingRight();
    }

    public int getTotalHeight()
    {
        return totalHeight;
    }

    public final int getUsableHeight()
    {
        // Viewport height inside the padding, used as the visible span when clamping the scroll.
        return manager.getHeight() - manager.getPaddingBottom() - manager.getPaddingTop();
    }

    /**
     * 默认的返回
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams()
    {
        // Items without their own params are sized by their content in both directions.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state)
    {
        // Each layout pass rebuilds all rows and rects from position 0.
        totalHeight = 0;

        int oneLineHeight = 0;//当前行的高度，取该行子视图的最大高度
        // Rows start below the top padding, while totalHeight starts at 0, so totalHeight does not
        // include the padding.
        int offsetY = getPaddingTop();//每一行的起始y坐标

        //初始化标记
        currentLine = new CommentFlagManager.Line();
        lines.clear();
        childRects.clear();
        removeAllViews();
        if (getItemCount() == 0)
        {
            // With an empty adapter the scroll position is reset so a later refill starts at the
            // top.
            detachAndScrapAttachedViews(recycler);
            scrollOffset = 0;
            return;//如果没有item，直接返回
        }
        if (getChildCount() == 0 && state.isPreLayout())
        {
            return;
        }
        detachAndScrapAttachedViews(recycler);

        //初始化一些尺寸的参数，宽、高
        if (getChildCount() == 0)
        {
            // Sizes are captured only when no child is attached; usableWidth drives the wrap test
            // below.
            viewWidth = getWidth();
            viewHeight = getHeight();
            paddingLeft = getPaddingLeft();
            paddingRight = getPaddingRight();
            paddingTop = getPaddingTop();
            usableWidth = viewWidth - paddingLeft - paddingRight;
        }

        int totalWidth = 0;
        // Every adapter item is fetched and measured on each layout pass, not only the visible
        // ones.
        for (int i = 0; i < getItemCount(); i++)
        {
            //getViewForPosition并不只是返回，同时也生成view
            View child = recycler.getViewForPosition(i);
            //跳过不显示的view
            if (View.GONE == child.getVisibility())
            {
                // A GONE item takes no space. If it is the last item, the open row must be closed
                // here, because continue skips the end-of-loop check.
                if (i == getItemCount() - 1)
                {
                    finishLine();
                    totalHeight += oneLineHeight;
                }
                continue;
            }
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);//获取view的宽度
            int height = getDecoratedMeasuredHeight(child);//获取view的高度

            //通过宽度判断是否要换行
            if (totalWidth + width > usableWidth)//需要换行
            {
                // Example with usableWidth 300 and widths 120, 120, 100: the running width reaches
                // 240, then 240 + 100 = 340 > 300, so the row closes and the third item starts a
                // new row at paddingLeft.
                finishLine();

                // The next row starts below the closed row's tallest item.
                offsetY += oneLineHeight;//换行完成，需要测量时要加上上一行
                totalHeight += oneLineHeight;

                oneLineHeight = height;//换行时，也需要更新

                //新的line搞定
                int left = paddingLeft;
                int top = offsetY;
                int right = left + width;
                int bottom = top + height;

                Rect rect = childRects.get(i);//获取或新建一个rect
                if (rect == null)
                {
                    rect = new Rect();
                }
                rect.set(left, top, right, bottom);//最终位置设置完毕
                childRects.put(i, rect);
                //我们自定义了item类来盛放view和对应的rect集合
                currentLine.addItem(new CommentFlagManager.Item(height, child, rect));
                currentLine.setTop(top);
                currentLine.setHeight(height);

                // The running width restarts at this first item's width.
                totalWidth = width;//每行第一个时，要更新
            }
            else
            {
                //不需要换行
                int left = paddingLeft + totalWidth;
                int top = offsetY;
                int right = left + width;
                int bottom = top + height;

                Rect rect = childRects.get(i);
                if (rect == null)
                {
                    rect = new Rect();
                }
                rect.set(left, top, right, bottom);//最终位置设置完毕
                childRects.put(i, rect);
                currentLine.addItem(new CommentFlagManager.Item(height, child, rect));
                currentLine.setTop(top);
                // The row height tracks the tallest item, so finishLine can centre the shorter
                // ones.
                oneLineHeight = Math.max(oneLineHeight, height);
                currentLine.setHeight(oneLineHeight);

                //加上view后更新行宽
                totalWidth += width;
            }

            // The last item has no successor to trigger a wrap, so its row is closed and counted
            // here.
            if (i == getItemCount() - 1)
            {
                finishLine();
                totalHeight += oneLineHeight;
            }
        }
        // The minimum keeps the maximum scroll offset at zero or above when the content is shorter
        // than the viewport.
        totalHeight = Math.max(totalHeight, getUsableHeight());

        layoutAllLines(recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state)
    {
        // Example: totalHeight 1000, usable height 800, scrollOffset 150. A dy of 100 becomes 50
        // (offset 200, the maximum), and a dy of -200 becomes -150 (offset 0).
        if (scrollOffset + dy < 0)
        {
            dy = -scrollOffset;//向上滑动，滑动到顶
        }
        else if (scrollOffset + dy > totalHeight - getUsableHeight())
        {
            dy = totalHeight - getUsableHeight() - scrollOffset;
        }

        scrollOffset += dy;
        // Attached children are shifted at once; layoutAllLines then places every view again from
        // its stored rect and the new offset.
        offsetChildrenVertical(-dy);//整体偏移子视图
        layoutAllLines(recycler, state);

        // Returning the clamped amount tells RecyclerView how much of the scroll was consumed.
        return dy;
    }

    @Override
    public boolean canScrollVertically()
    {
        return true;
    }

}
