/*
 * Binds TransactionRecord entries to payment-history rows. name is coloured and given an icon by
 * type, memo followed by phone fills the price text, and createdAt is formatted as a local date
 * and time.
 */
package app.adapter4;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.binding.PaymentHistoryItemBinding;

import app.model3.TransactionRecord;

import org.jetbrains.annotations.NotNull;

public class PayHistoryAdapter extends BaseQuickAdapter<TransactionRecord, BaseViewHolder> {
    public final Activity activity;

    public PayHistoryAdapter(Activity activity) {
        super(R.layout.item_rv_pay_history);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, TransactionRecord item) {
        PaymentHistoryItemBinding itemBinding = PaymentHistoryItemBinding.bind(helper.itemView);
        itemBinding.productName.setText(item.name);
        // Only type "1" gets the diamond icon and colour. Any other value, null included, falls to
        // the VIP icon and colour; the literal-first equals cannot throw on null.
        if ("1".equals(item.type)) {
            itemBinding.productName.setTextColor(getContext().getResources().getColor(R.color.color_ffc358));
            itemBinding.icon.setImageResource(R.mipmap.pay_history_diamond_icon);
        } else {
            itemBinding.productName.setTextColor(getContext().getResources().getColor(R.color.color_f9469b));
            itemBinding.icon.setImageResource(R.mipmap.pay_history_vip_icon);
        }
        itemBinding.price.setText(item.memo + item.phone);
        // A new formatter is built on each bind with the device's default locale and time zone.
        // Date reads createdAt as milliseconds since the epoch.
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault());

        itemBinding.time.setText(dateFormat.format(new Date(item.createdAt)));
    }
}
