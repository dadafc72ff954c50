/*
 * Lists payment methods, each with an icon loaded through ImageLoader. A check mark is drawn on
 * the row whose k0 value equals selectedIndex, so the selection is held only as an index into the
 * data.
 */
package app.visitor;

import android.app.Activity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.PayTypeItemBinding;
import app.image.ImageLoader;
import app.model3.RecordEntry;
import b6.f_2;
import fq.d_2;

/**
 * 支付方式
 */
public class PayTypeAdapter extends f_2<RecordEntry, BaseViewHolder> {

    public final Activity activity;
    /**
     * Starts at 0, so the first row is marked before any choice is made.
     */
    public int selectedIndex = 0;

    public PayTypeAdapter(Activity activity) {
        super(R.layout.item_paytype);
        this.activity = activity;
    }

    @Override
    public void I(@d_2 BaseViewHolder helper, RecordEntry model) {
        PayTypeItemBinding binding = PayTypeItemBinding.bind(helper.itemView);
        ImageLoader.loadIcon(activity, model.icon, binding.icon,R.mipmap.icon_pay_placeholder,R.mipmap.icon_pay_placeholder);
        int position = k0(model);
        if (position == selectedIndex) {
            binding.check.setImageResource(R.mipmap.icon_pay_selected);
        } else {
            binding.check.setImageResource(R.mipmap.icon_pay_unselected);
        }
    }

    public RecordEntry getSelectedItem() {
        // An index at or past the list size, such as 0 on an empty list, gives null instead of an
        // item.
        if (selectedIndex < getData().size()) {
            return getItem(selectedIndex);
        }
        return null;
    }

    public void setSelectedIndex(int position) {
        selectedIndex = position;
        // Rebinds every row, so the old check mark is cleared and the new one is drawn.
        notifyDataSetChanged();
    }
}
