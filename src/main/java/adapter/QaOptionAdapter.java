/*
 * Shows one row per QaOption, each holding the option's text, from the list given at construction.
 */
package adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import bean.QaOption;

/**
 * The answers offered to a chat question; a tap answers with the option.
 */
public class QaOptionAdapter extends BaseQuickAdapter<QaOption, BaseViewHolder> {

    public QaOptionAdapter(List<QaOption> options) {
        super(R.layout.item_quick_text, options);
    }

    /**
     * The cast assumes the item_quick_text layout's root view is itself a TextView; any other root
     * type would throw ClassCastException here.
     */
    @Override
    protected void convert(@NotNull BaseViewHolder holder, QaOption item) {
        ((TextView) holder.itemView).setText(item.text);
    }
}
