/*
 * Lists payment methods with icons and marks one as chosen by index. selectedIndex is shared state
 * read by convert and by getSelectedItem, and setSelectedIndex changes it and rebinds every row.
 */
package ui.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import androidx.annotation.NonNull;

import app.binding.PayTypeItemBinding;

import app.model3.RecordEntry;

import image.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class PayTypeAdapter extends BaseQuickAdapter<RecordEntry, BaseViewHolder> {

    public final Activity activity;
    /**
     * Defaults to 0, so the first method shows as selected before any choice is made.
     */
    public int selectedIndex = 0;

    public PayTypeAdapter(Activity activity) {
        super(R.layout.item_paytype);
        this.activity = activity;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, RecordEntry itemEntry) {
        PayTypeItemBinding binding = PayTypeItemBinding.bind(baseViewHolder.itemView);
        ImageLoader.loadIcon(activity, itemEntry.icon, binding.ivPayIcon, R.mipmap.icon_pay_placeholder, R.mipmap.icon_pay_placeholder);
        if (getItemPosition(itemEntry) == selectedIndex) {
            binding.ivSelected.setImageResource(R.mipmap.icon_pay_selected);
        } else {
            binding.ivSelected.setImageResource(R.mipmap.icon_pay_unselected);
        }
    }

    public RecordEntry getSelectedItem() {
        // Returns null when the index is past the end, which covers any index on an empty list.
        if(selectedIndex<getData().size()){
            return getItem(selectedIndex);
        }
        return null;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Rebinds all rows so the old choice loses its mark and the new one gains it.
        notifyDataSetChanged();
    }
}
