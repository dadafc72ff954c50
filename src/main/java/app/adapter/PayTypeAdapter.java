/*
 * Lists payment methods, each with an icon and a selected marker. selectedIndex holds the chosen
 * row, setSelectedIndex rebinds every row so that both the old and the new marks update, and
 * getSelectedItem reads the entry at that index.
 */
package app.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.PayTypeItemBinding;

import app.model3.RecordEntry;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.jetbrains.annotations.NotNull;

import image.ImageLoader;

public class PayTypeAdapter extends BaseQuickAdapter<RecordEntry, BaseViewHolder> {
    public final Activity activity;
    /**
     * Starts at 0, so the first payment method appears selected before any choice is made.
     */
    public int selectedIndex = 0;

    public PayTypeAdapter(Activity activity) {
        super(R.layout.item_paytype);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, RecordEntry item) {
        PayTypeItemBinding binding = PayTypeItemBinding.bind(holder.itemView);
        ImageLoader.displayIcon(activity, item.icon, binding.icon, R.mipmap.icon_pay_placeholder, R.mipmap.icon_pay_placeholder);
        if (getItemPosition(item) == selectedIndex) {
            binding.selectedIcon.setImageResource(R.mipmap.icon_pay_selected);
        } else {
            binding.selectedIcon.setImageResource(R.mipmap.icon_pay_unselected);
        }
    }

    public RecordEntry getSelectedItem() {
        // Returns null when the index is past the end, which includes the case of an empty list.
        if (selectedIndex < getData().size()) {
            return getItem(selectedIndex);
        }
        return null;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }
}
