/*
 * Adds the same offset on all four sides of every RecyclerView item, so two neighbouring items end
 * up twice that value apart; for example, spacing 8 px gives 16 px between them.
 */
package app.social;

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
        outRect.top=spacing;
        outRect.left=spacing;
        outRect.right=spacing;
        outRect.bottom=spacing;
    }
}
