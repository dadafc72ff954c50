package overlaycard;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Swipe of the top card of an overlaid stack (OverLayCardLayoutManager): any direction takes it
 * out of the list; while it moves, the cards under it grow towards the next level.
 */
public class CardSwipeCallback extends ItemTouchHelper.SimpleCallback {

    public final RecyclerView recyclerView;
    public final RecyclerView.Adapter adapter;
    public final List dataList;

    public CardSwipeCallback(RecyclerView recyclerView, RecyclerView.Adapter adapter, List dataList) {
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN);
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.dataList = dataList;
    }

    @Override
    public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getLayoutPosition() == 0 ? super.getSwipeDirs(recyclerView, viewHolder) : 0;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int index = viewHolder.getLayoutPosition();
        if (index < 0 || index >= dataList.size()) {
            return;
        }
        dataList.remove(index);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        double distance = Math.sqrt(dX * dX + dY * dY);
        double fraction = Math.min(1, distance / (recyclerView.getWidth() * getSwipeThreshold(viewHolder)));
        int childCount = recyclerView.getChildCount();
        // The top card is the last child; each card under it moves up by the swiped fraction.
        for (int i = 0; i < childCount - 1; i++) {
            View child = recyclerView.getChildAt(i);
            int level = Math.min(childCount - 1 - i, CardLayoutUtil.MAX_SHOW_COUNT - 2);
            if (level <= 0) {
                continue;
            }
            child.setScaleX((float) (1 - CardLayoutUtil.SCALE_GAP * level + fraction * CardLayoutUtil.SCALE_GAP));
            child.setScaleY((float) (1 - CardLayoutUtil.SCALE_GAP * level + fraction * CardLayoutUtil.SCALE_GAP));
            child.setTranslationY((float) (CardLayoutUtil.TRANS_Y_GAP * level - fraction * CardLayoutUtil.TRANS_Y_GAP));
        }
    }
}
