/*
 * Lists payment methods, each with an icon and a selected or unselected marker, and tracks one
 * selected position.
 */
package app.vip.adapter2;

import android.app.Activity;

import app.binding.PayTypeItemBinding;
import app.image.ImageLoader;
import app.model3.RecordEntry;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

public class PayTypeAdapter extends BaseQuickAdapter<RecordEntry, BaseViewHolder> {

    public final Activity activity;
    /**
     * Starts at 0, so the first item is selected before any user choice.
     */
    public int selectedPosition = 0;

    public PayTypeAdapter(Activity activity) {
        super(R.layout.item_paytype);
        this.activity=activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, RecordEntry data) {
        PayTypeItemBinding itemBinding = PayTypeItemBinding.bind(holder.itemView);
        ImageLoader.loadFit(activity, data.icon, itemBinding.icon, R.mipmap.icon_pay_placeholder, R.mipmap.icon_pay_placeholder);
        int itemPosition = getItemPosition(data);
        // Only the row whose position equals selectedPosition gets the selected marker.
        if (itemPosition == selectedPosition) {
            itemBinding.selectedIcon.setImageResource(R.mipmap.icon_pay_selected);
        } else {
            itemBinding.selectedIcon.setImageResource(R.mipmap.icon_pay_unselected);
        }
    }

    public RecordEntry getSelectedItem() {
        // Returns null when the position is past the end, as on an empty list where size is 0.
        if (selectedPosition < getData().size()) {
            return getItem(selectedPosition);
        }
        return null;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row, so the old selection's marker is cleared as well as the new one set.
        notifyDataSetChanged();
    }

}
