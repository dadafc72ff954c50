/*
 * Binds RecordEntry payment options, each with an icon and a selected or unselected mark, and
 * tracks which single position is selected so callers can read it back.
 */
package adapter2;

import android.app.Activity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.PayTypeItemBinding;

import app.model3.RecordEntry;

import image.ImageLoader;

public class PayTypeAdapter extends b6.f_2<RecordEntry, BaseViewHolder> {

    public final Activity activity;
    /**
     * Starts at 0, so the first option is marked before the user picks one.
     */
    public int selectedPosition = 0;

    public PayTypeAdapter(Activity activity) {
        super(R.layout.item_paytype);
        this.activity = activity;
    }

    @Override
    public void I(@fq.d_2 BaseViewHolder helper, RecordEntry item) {
        PayTypeItemBinding binding = PayTypeItemBinding.bind(helper.itemView);
        ImageLoader.loadIconImage(activity, item.icon, binding.image, R.mipmap.icon_pay_placeholder, R.mipmap.icon_pay_placeholder);
        // The mark depends on this shared field, so the selection only moves on screen when rows
        // are bound again.
        if (k0(item) == selectedPosition) {
            binding.selectedIcon.setImageResource(R.mipmap.icon_pay_selected);
        } else {
            binding.selectedIcon.setImageResource(R.mipmap.icon_pay_unselected);
        }
    }

    public RecordEntry getSelectedItem() {
        // Returns null when the list is empty or shorter than the position; for example three
        // items and position 3 gives null.
        if (selectedPosition < getData().size()) {
            return getItem(selectedPosition);
        } else {
            return null;
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row so the old selection loses its mark and the new one gains it.
        notifyDataSetChanged();
    }
}
