/*
 * Lists RecordEntry payment options with their icons and marks as checked the row whose position
 * equals selectedPosition. setSelectedPosition changes that index and rebinds every row, so
 * exactly one row shows the check. getSelectedItem reads the entry at that index.
 */
package app.adapter4;

import android.app.Activity;

import app.image.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.PayTypeItemBinding;

import app.model3.RecordEntry;

import org.jetbrains.annotations.NotNull;

public class PayTypeAdapter extends BaseQuickAdapter<RecordEntry, BaseViewHolder> {

    /**
     * This is an index into getData(). Starting at 0 makes the first option checked until
     * setSelectedPosition is called.
     */
    public int selectedPosition = 0;

    public final Activity activity;

    public PayTypeAdapter(Activity activity) {
        super(R.layout.item_paytype);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, RecordEntry item) {
        PayTypeItemBinding itemBinding = PayTypeItemBinding.bind(helper.itemView);
        ImageLoader.loadIcon(activity, item.icon, itemBinding.icon, R.mipmap.icon_pay_placeholder, R.mipmap.icon_pay_placeholder);

        if (getItemPosition(item) == selectedPosition) {
            itemBinding.check.setImageResource(R.mipmap.icon_pay_selected);
        } else {
            itemBinding.check.setImageResource(R.mipmap.icon_pay_unselected);
        }
    }

    public RecordEntry getSelectedItem() {
        // Returns null when the index is past the end; for example, an empty list with
        // selectedPosition 0 returns null.
        if (selectedPosition < getData().size()) {
            return getItem(selectedPosition);
        }

        return null;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // notifyDataSetChanged rebinds all rows, which updates both the old and the new selected
        // row.
        notifyDataSetChanged();
    }
}
