package cardtouch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What a card stack (DataSetWrapper) reports about the top card while it is dragged and swiped.
 */
public interface ItemListener<T> {

    /**
     * The card is being dragged: dragDistance is its offset against the swipe threshold (-1..1,
     * negative = left), side which side it is on (ItemTouchHelper.LEFT or RIGHT, 0 at the
     * middle).
     */
    void onCardMoved(RecyclerView.ViewHolder viewHolder, float dragDistance, int side);

    /** The card at this adapter position was picked up. */
    void onCardSelected(int index);

    /** The card went out of the stack; data is its item, dataIndex the position it had. */
    void onCardSwiped(RecyclerView.ViewHolder holder, T data, int dataIndex);

    /** The last card is gone. */
    void onCardsCleared();
}
