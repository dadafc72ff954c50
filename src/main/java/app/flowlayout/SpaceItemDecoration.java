/*
 * RecyclerView decoration that insets each item by the same pixel amount on all four sides.
 * Neighbours end up twice the spacing apart: with spacing 8, items are 16 apart and 8 from the
 * edges.
 */
package app.flowlayout;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;
    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Same spacing on every side of each item
        outRect.top = spacing;
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
    }
}
