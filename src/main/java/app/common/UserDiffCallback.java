package app.common;

import java.util.List;

import androidx.recyclerview.widget.DiffUtil;

import app.model3.OrderBean;

//自定义Callback，用于计算差异
public class UserDiffCallback extends DiffUtil.Callback {
    public List<OrderBean> oldList;
    public List<OrderBean> newList;

    public UserDiffCallback(List<OrderBean> oldList, List<OrderBean> newList) {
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
        // A row keeps its identity by orderId.
        return oldList.get(oldItemPosition).orderId == newList.get(newItemPosition).orderId;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Only orderId and payer online state (locked), busy state (deleted) and level (age) are
        // compared, so changes in other fields do not rebind the row. payer must be non-null.
        return oldList.get(oldItemPosition).orderId == newList.get(newItemPosition).orderId
                && oldList.get(oldItemPosition).payer.locked == newList.get(newItemPosition).payer.locked
                && oldList.get(oldItemPosition).payer.deleted == newList.get(newItemPosition).payer.deleted
                && oldList.get(oldItemPosition).payer.age == newList.get(newItemPosition).payer.age
                ;
    }
}
