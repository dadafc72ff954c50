/*
 * Adds the same spacing, in pixels, on all four sides of every item, so neighbours end up twice
 * the spacing apart: spacing 8 leaves 16 between items and 8 at the edges.
 */
package app.ui.adapter3;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;

    public SpacingDecoration(int spacing) {
        super();
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = spacing;
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
    }
}
