/*
 * Gives every RecyclerView item the same spacing on all four sides through getItemOffsets.
 */
package app.adapter3;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 设置间距
        outRect.top = spacing;
        // Offsets add up between neighbours: with spacing 8, two adjacent items end up 16 apart,
        // while the list edge gets 8.
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
    }
}
