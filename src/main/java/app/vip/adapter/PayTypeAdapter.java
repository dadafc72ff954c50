/*
 * Shows payment-type RecordEntry rows, each with an icon loaded from item.icon and a selected or
 * unselected mark, and tracks which row is currently selected.
 */
package app.vip.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import app.binding.PayTypeItemBinding;
import app.model3.RecordEntry;
import image.ImageLoader;

public class PayTypeAdapter extends BaseQuickAdapter<RecordEntry, BaseViewHolder> {

    /**
     * Index into the adapter's data, starting at the first row. setSelectedPosition stores it
     * without checking it against the list size.
     */
    public int selectedPosition = 0;
    public final Activity activity;

    public PayTypeAdapter(Activity activity) {
        super(R.layout.item_paytype);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, RecordEntry item) {
        final PayTypeItemBinding binding = PayTypeItemBinding.bind(helper.itemView);
        ImageLoader.loadIcon(activity, item.icon, binding.icon, R.mipmap.icon_pay_placeholder, R.mipmap.icon_pay_placeholder);
        // The item's index from getItemPosition is compared with selectedPosition to pick the
        // mark.
        if (getItemPosition(item) == selectedPosition) {
            binding.selectedMark.setImageResource(R.mipmap.icon_pay_selected);
        } else {
            binding.selectedMark.setImageResource(R.mipmap.icon_pay_unselected);
        }
    }

    public RecordEntry getSelectedItem() {
        // Returns null when selectedPosition is past the end; for example, position 3 with a list
        // of three items.
        if (selectedPosition < getData().size()) {
            return getItem(selectedPosition);
        }
        return null;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinding every row clears the previous mark and draws the new one.
        notifyDataSetChanged();
    }
}
