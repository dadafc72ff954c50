/*
 * The stack is swiped out by code rather than by touch, because isItemViewSwipeEnabled returns
 * false, so a swipe starts only through ItemTouchHelper.startSwipe. While a swipe runs,
 * onChildDraw tilts the card in proportion to its offset. When the swipe completes, onSwiped
 * removes the item from the shared list and refreshes the adapter. clearView then straightens the
 * view for reuse.
 */
package cardtouch;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * ItemTouchHelper callback of a card stack over a list: the top card swipes out to the left or
 * right, its item leaves the list and the adapter is told; the listener hears of each step.
 */
public class DataSetWrapper<T> extends ItemTouchHelper.Callback {

    /**
     * The adapter must show exactly dataList, since onSwiped removes from that list and then
     * notifies this adapter.
     */
    public final RecyclerView.Adapter adapter;
    public final List<T> dataList;
    /**
     * The listener is optional and may be null, and every callback checks it before use.
     */
    public ItemListener<T> listener;

    public DataSetWrapper(RecyclerView.Adapter adapter, List<T> dataList) {
        this.adapter = adapter;
        this.dataList = dataList;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Only the top card (position 0) can be swiped; nothing is dragged to reorder.
        int swipeFlags = viewHolder.getLayoutPosition() == 0 ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
        // The first argument, 0, allows no drag direction, so onMove below is never needed to
        // reorder cards.
        return makeMovementFlags(0, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // With this false, a touch gesture alone starts no swipe, and the top card leaves only
        // through a programmatic startSwipe.
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The listener hears of a card only when a swipe begins, not when a drag or idle state is
        // selected.
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_SWIPE && listener != null) {
            listener.onCardSelected(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int index = viewHolder.getLayoutPosition();
        // A stale position, such as -1 for a holder already removed, is ignored so that remove
        // cannot throw.
        if (index < 0 || index >= dataList.size()) {
            return;
        }
        // The touch listener is cleared before the item leaves, so the outgoing view takes no
        // further touches.
        viewHolder.itemView.setOnTouchListener(null);
        T data = dataList.remove(index);
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onCardSwiped(viewHolder, data, index);
            if (dataList.isEmpty()) {
                listener.onCardsCleared();
            }
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) {
            return;
        }
        // The swipe threshold is a fraction of the width, 0.5 by default. At a width of 1000 the
        // threshold is 500, and the floor of 1 prevents division by zero on a view of zero width.
        float threshold = Math.max(1f, recyclerView.getWidth() * getSwipeThreshold(viewHolder));
        float ratio = Math.max(-1f, Math.min(1f, dX / threshold));
        // For example, a dX of 250 gives a ratio of 0.5 and a 7.5 degree tilt. A dX of 800 is
        // clamped to a ratio of 1, which gives 15 degrees.
        viewHolder.itemView.setRotation(ratio * 15f);
        if (listener != null) {
            int side = dX > 0 ? ItemTouchHelper.RIGHT : dX < 0 ? ItemTouchHelper.LEFT : 0;
            listener.onCardMoved(viewHolder, ratio, side);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // A recycled view keeps its rotation, so it is reset here or a reused card would appear
        // tilted.
        viewHolder.itemView.setRotation(0f);
    }
}
