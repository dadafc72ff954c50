/*
 * Base RecyclerView holder that registers itself as its item view's click listener. It forwards
 * each click, with its position, to an ItemClickListener. Subclasses fill the view in bind and may
 * free resources in release.
 */
package app.base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * description:   ViewHolder基类
 */
public abstract class BaseViewHolder2<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ItemClickListener clickListener = null;
    /**
     * Holds the simple name of the runtime subclass, not BaseViewHolder2.
     */
    public final String tagName = this.getClass().getSimpleName();

    public BaseViewHolder2(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    //模型绑定函数
    public abstract void bind(T item, int position);

    //Item点击监听接口
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    //设置Item点击监听
    public void setItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    //Item点击事件
    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // The position is read when the click happens, so it reflects the holder's current
            // slot.
            clickListener.onItemClick(v, getPosition());
        }
    }

    //释放ViewHolder
    public void release() {

    }
}
