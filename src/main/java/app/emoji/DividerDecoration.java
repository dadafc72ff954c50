/*
 * Draws solid colored dividers between the items of a RecyclerView. getItemOffsets reserves
 * dividerSize pixels below each item. onDraw then picks a painting pass from orientation. A
 * vertical list gets a horizontal bar under each child, spanning the padded width minus insetStart
 * and insetEnd. Any other orientation gets a vertical bar right of each child, spanning the padded
 * height. Only children currently attached to the parent are painted.
 */
package app.emoji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.ColorInt;

public class DividerDecoration extends RecyclerView.ItemDecoration {

  public int orientation;
  public Paint paint;
  public int dividerSize; // 分割线大小
  public int insetStart;
  public int insetEnd;

  public DividerDecoration(int orientation, int dividerSize, @ColorInt int dividerColor, int insetStart, int insetEnd) {
    this.orientation = orientation;
    this.dividerSize = dividerSize;
    // Anti-aliased fill paint; its color is fixed at construction and reused for every rectangle.
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(dividerColor);
    paint.setStyle(Paint.Style.FILL);
    this.insetStart = insetStart;
    this.insetEnd = insetEnd;
  }

  // 分割线的Rect
  @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    // Overwrites whatever the superclass set, so each item, including the last, gets a bottom gap
    // of dividerSize and no other offset.
    outRect.set(0, 0, 0, dividerSize);
  }

  @Override public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    super.onDraw(c, parent, state);
    if (orientation == LinearLayoutManager.VERTICAL) {
      drawHorizontalDividers(c, parent);
    } else {
      drawVerticalDividers(c, parent);
    }
  }

  public final void drawHorizontalDividers(Canvas c, RecyclerView parent) {
    int left = parent.getPaddingLeft();
    int right = parent.getMeasuredWidth() - parent.getPaddingRight();

    int childSize = parent.getChildCount();
    for (int i = 0; i < childSize; i++) {
      final View child = parent.getChildAt(i);
      RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
      // The bar starts below the child's bottom margin: with bottom 120, margin 4 and dividerSize
      // 2, it covers rows 124 to 126.
      int top = child.getBottom() + layoutParams.bottomMargin;
      int bottom = top + dividerSize;
      // 绘制分割线的区域
      if (this.paint != null) {
        c.drawRect(left + insetStart, top, right - insetEnd, bottom, this.paint);
      }
    }
  }

  public final void drawVerticalDividers(Canvas c, RecyclerView parent) {
    int top = parent.getPaddingTop();
    int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

    final int childSize = parent.getChildCount();
    for (int i = 0; i < childSize; i++) {
      final View child = parent.getChildAt(i);
      RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
      final int left = child.getRight() + layoutParams.rightMargin;
      final int right = left + dividerSize;
      if (this.paint != null) {
        c.drawRect(left, top, right, bottom, this.paint);
      }
    }
  }
}
