/*
 * Shows payment methods as RecordEntry rows, each with an icon and a check mark. A single selected
 * row is tracked by the selectedPosition index, which starts at 0. setSelectedPosition stores a
 * new index and refreshes every row, so the old check clears and the new one appears.
 * getSelectedItem reads the entry at that index.
 */
package app.adapter7;

import android.app.Activity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.PayTypeItemBinding;
import app.image.ImageLoader;
import app.model3.RecordEntry;

import b6.f_2;

import fq.d_2;

public class PayTypeAdapter extends f_2<RecordEntry, BaseViewHolder> {
    public final Activity activity;
    public int selectedPosition = 0;

    public PayTypeAdapter(Activity activity) {
        super(R.layout.item_paytype);
        this.activity = activity;
    }

    @Override
    public void I(@d_2 BaseViewHolder helper, RecordEntry item) {
        PayTypeItemBinding binding = PayTypeItemBinding.bind(helper.itemView);
        ImageLoader.loadIcon(activity, item.icon, binding.icon, R.mipmap.icon_pay_placeholder, R.mipmap.icon_pay_placeholder);
        // A row shows the selected mark only when its k0 value equals selectedPosition; all other
        // rows get the unselected image.
        if (k0(item) == selectedPosition) {
            binding.checkIcon.setImageResource(R.mipmap.icon_pay_selected);
        } else {
            binding.checkIcon.setImageResource(R.mipmap.icon_pay_unselected);
        }
    }

    public RecordEntry getSelectedItem() {
        // Returns null when selectedPosition is at or beyond the data size, e.g. an empty list
        // with the default 0.
        if (selectedPosition < getData().size()) {
            return getItem(selectedPosition);
        }
        return null;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
