/*
 * Tells DiffUtil how two OrderSummary lists differ. Rows are matched by productId, and a matched
 * row counts as unchanged only when its numbers and text fields agree, with detail compared only
 * when both sides have one. The lists are held as given, so they must not change while DiffUtil
 * runs.
 */
package app.common;

import java.util.List;

import androidx.recyclerview.widget.DiffUtil;

import app.model3.OrderSummary;

// 自定义 Diff
public class GroupDiffCallback extends DiffUtil.Callback {
    public List<OrderSummary> oldList;
    public List<OrderSummary> newList;

    public GroupDiffCallback(List<OrderSummary> oldList, List<OrderSummary> newList) {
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
        // The same productId means the same row even if other fields changed; areContentsTheSame
        // then decides whether it is rebound.
        return oldList.get(oldItemPosition).productId == newList.get(newItemPosition).productId;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        OrderSummary oldItem = oldList.get(oldItemPosition);
        OrderSummary newItem = newList.get(newItemPosition);

        // Exactly one null detail means the contents differ. For example, old detail null and new
        // detail set gives true != false, so the result is false.
        if ((oldItem.detail == null) != (newItem.detail == null)) {
            return false;
        }
        if (oldItem.detail != null && newItem.detail != null) {
            return oldItem.productId == newItem.productId &&
                    oldItem.capacity == newItem.capacity &&
                    oldItem.quantity == newItem.quantity &&
                    oldItem.skuId.equals(newItem.skuId) &&
                    oldItem.thumbnailId.equals(newItem.thumbnailId) &&
                    oldItem.name.equals(newItem.name) &&
                    oldItem.detail.equals(newItem.detail) &&
                    oldItem.brand.equals(newItem.brand) &&
                    oldItem.description.equals(newItem.description);
        }
        // Both details are null here, so detail is skipped. The old item's skuId, thumbnailId,
        // name, brand and description must be non-null, since equals is called on them.
        return oldItem.productId == newItem.productId &&
                oldItem.capacity == newItem.capacity &&
                oldItem.quantity == newItem.quantity &&
                oldItem.skuId.equals(newItem.skuId) &&
                oldItem.thumbnailId.equals(newItem.thumbnailId) &&
                oldItem.name.equals(newItem.name) &&
                oldItem.brand.equals(newItem.brand) &&
                oldItem.description.equals(newItem.description);
    }
}
