/*
 * Lists TransactionRecord entries. The name goes into productName, and the text color and icon are
 * chosen by type. The price is built from memo joined directly to phone, and createdAt is
 * formatted as the row's time.
 */
package app.adapter7;

import android.app.Activity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.binding.PaymentHistoryItemBinding;
import app.model3.TransactionRecord;

import b6.f_2;

import fq.d_2;

public class PayHistoryAdapter extends f_2<TransactionRecord, BaseViewHolder> {

    public final Activity activity;

    public PayHistoryAdapter(Activity activity) {
        super(R.layout.item_rv_pay_history);
        this.activity = activity;
    }

    @Override
    public void I(@d_2 BaseViewHolder helper, TransactionRecord item) {
        PaymentHistoryItemBinding binding = PaymentHistoryItemBinding.bind(helper.itemView);
        binding.productName.setText(item.name);
        // Comparing from the literal sends a null type into the else branch instead of throwing;
        // only the exact string "1" takes the first style.
        if ("1".equals(item.type)) { // 1:钻石，其他：会员
            binding.productName.setTextColor(R().getResources().getColor(R.color.color_ffc358));
            binding.icon.setImageResource(R.mipmap.pay_history_diamond_icon);
        } else {
            binding.productName.setTextColor(R().getResources().getColor(R.color.color_f9469b));
            binding.icon.setImageResource(R.mipmap.pay_history_vip_icon);
        }
        binding.price.setText(item.memo + item.phone);
        // A new formatter is created on each bind. createdAt is read as epoch milliseconds and
        // printed as month/day/four-digit year plus 24-hour time in the device's default time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault());
        String time = sdf.format(new Date(item.createdAt));
        binding.time.setText(time);
    }
}
