/*
 * Tells DiffUtil how two OrderItem lists differ. Rows are matched by productId, and a matched row
 * is unchanged when count, quantity and its text fields, footer included, are equal.
 */
package app.common;

import java.util.List;

import androidx.recyclerview.widget.DiffUtil;

import app.model3.OrderItem;

// 自定义 Diff
public class MessageDiffCallback extends DiffUtil.Callback {
    public List<OrderItem> oldList;
    public List<OrderItem> newList;

    public MessageDiffCallback(List<OrderItem> oldList, List<OrderItem> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // productId is compared with ==, so an equal id at another position is treated by DiffUtil
        // as the same row.
        return oldList.get(oldItemPosition).productId == newList.get(newItemPosition).productId;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        OrderItem oldItem = oldList.get(oldItemPosition);
        OrderItem newItem = newList.get(newItemPosition);

        // detail is compared only when both items have one. If either is null, the next return
        // ignores it, so a null detail turning into a value does not by itself mark the row
        // changed.
        if (oldItem.detail != null && newItem.detail != null) {
            return oldItem.productId == newItem.productId &&
                    oldItem.count == newItem.count &&
                    oldItem.quantity == newItem.quantity &&
                    oldItem.skuId.equals(newItem.skuId) &&
                    oldItem.thumbnailId.equals(newItem.thumbnailId) &&
                    oldItem.name.equals(newItem.name) &&
                    oldItem.detail.equals(newItem.detail) &&
                    oldItem.brand.equals(newItem.brand) &&
                    oldItem.footer.equals(newItem.footer) &&
                    oldItem.description.equals(newItem.description);
        }
        // The old item's skuId, thumbnailId, name, brand, footer and description must be non-null,
        // as equals is called on them.
        return oldItem.productId == newItem.productId &&
                oldItem.count == newItem.count &&
                oldItem.quantity == newItem.quantity &&
                oldItem.skuId.equals(newItem.skuId) &&
                oldItem.thumbnailId.equals(newItem.thumbnailId) &&
                oldItem.name.equals(newItem.name) &&
                oldItem.brand.equals(newItem.brand) &&
                oldItem.footer.equals(newItem.footer) &&
                oldItem.description.equals(newItem.description);
    }
}
