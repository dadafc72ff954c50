/*
 * Backs a RecyclerView with a list of T models held in items. Subclasses supply a layout ID and a
 * BaseViewHolder2 for each view type. onCreateViewHolder inflates the layout and wires the
 * holder's click callback to itemListener, and onBindViewHolder gives each holder its model and
 * position. setItems replaces the list and addItems appends to it, and each is followed by the
 * matching notify call.
 */
package app.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * description: BaseListAdapter
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseViewHolder2<T>> {
    /**
     * The adapter keeps this one list instance for its whole life. setItems and addItems copy into
     * it and getItems returns it, so any outside edit needs a notify call.
     */
    public List<T> items = new ArrayList<>();
    public ItemActionListener<T> itemListener = null;
    /**
     * The holder most recently built by onCreateViewHolder.
     */
    public BaseViewHolder2<T> currentHolder;

    //循环释放ViewHolder(释放item)
    public static void releaseViewHolders(RecyclerView rv) {
        // A null view is ignored, so callers need not check before calling.
        if (rv == null) {
            return;
        }
        //循环释放ViewHolder
        for (int i = rv.getChildCount() - 1; i >= 0; i--) {
            // Only children currently attached are visited, so holders waiting in the recycler
            // pool are not released.
            RecyclerView.ViewHolder holder = rv.getChildViewHolder(rv.getChildAt(i));
            if (holder != null && holder instanceof BaseViewHolder2) {
                ((BaseViewHolder2<?>) holder).release();
            }
        }
    }

    //根据位置获取对应模型
    public T getItem(int pos) {
        return items == null ? null : items.get(pos);
    }

    //获取数目
    @Override
    public int getItemCount() {
        return this.items.size();
    }

    //添加模型
    public void addItems(List<T> items) {
        if (items != null) {
            // This is read before addAll so it points at the first new slot: 3 existing items plus
            // 2 added notifies the range (3, 2).
            final int offset = this.items.size();
            this.items.addAll(items);
            notifyItemRangeInserted(offset, items.size());
        }
    }

    //获取模型
    public List<T> getItems() {
        return this.items;
    }

    //绑定View层
    @Override
    public void onBindViewHolder(BaseViewHolder2<T> holder, int position) {
        holder.bind(items.get(position), position);
    }

    /**
     * 创建 ViewHolder
     *
     * @param parent 根容器
     * @return 创建好的ViewHolder
     */
    @Override
    public BaseViewHolder2<T> onCreateViewHolder(ViewGroup parent, final int viewType) {
        //根据布局ID创建View并构建对应ViewHolder
        View item = LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(viewType), parent, false);
        // createViewHolder runs on a view that has been inflated but not attached, because
        // attachToRoot is false and RecyclerView attaches it later.
        BaseViewHolder2<T> holder = currentHolder = createViewHolder(item, viewType);

        //设置ViewHolder点击监听(含模型)
        holder.setItemClickListener((view, pos) -> {
            if (itemListener != null && items.size() > 0) {
                itemListener.onItemAction(view, viewType, items.get(pos), pos);
            }
        });
        return holder;
    }

    //设置模型(会清空原有模型)
    public void setItems(List<T> items) {
        if (items != null) {
            // Clearing in place keeps the list that getItems callers hold. An empty argument
            // leaves the adapter empty, and null changes nothing.
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    //获取布局ID
    public abstract int getLayoutRes(int viewType);

    //创建ViewHolder
    public abstract BaseViewHolder2<T> createViewHolder(View root, int viewType);

    //设置操作监听
    public void setItemListener(ItemActionListener<T> itemListener) {
        this.itemListener = itemListener;
    }

    //Item动作监听器
    public interface ItemActionListener<T> {
        //itemView/ViewType/模型/位置
        void onItemAction(View itemView, int viewType, T t, int pos);
    }
}
