/*
 * Binds a TransactionRecord to a payment history row, picking the name colour and icon from its
 * type and showing a price text and a formatted creation time.
 */
package adapter2;

import android.app.Activity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.binding.PaymentHistoryItemBinding;

import app.model3.TransactionRecord;

public class PayHistoryAdapter extends b6.f_2<TransactionRecord, BaseViewHolder> {

    public final Activity activity;

    public PayHistoryAdapter(Activity activity) {
        super(R.layout.item_rv_pay_history);
        this.activity = activity;
    }

    @Override
    public void I(@fq.d_2 BaseViewHolder helper, TransactionRecord item) {
        PaymentHistoryItemBinding binding = PaymentHistoryItemBinding.bind(helper.itemView);
        binding.productName.setText(item.name);
        // Only the exact string "1" selects the gold colour and diamond icon; any other type,
        // including null, gets the pink colour and VIP icon.
        if ("1".equals(item.type)) {
            binding.productName.setTextColor(R().getResources().getColor(R.color.color_ffc358));
            binding.icon.setImageResource(R.mipmap.pay_history_diamond_icon);
        } else {
            binding.productName.setTextColor(R().getResources().getColor(R.color.color_f9469b));
            binding.icon.setImageResource(R.mipmap.pay_history_vip_icon);
        }
        // Plain concatenation, so a null memo or phone shows as "null".
        binding.price.setText(item.memo + item.phone);
        // Built per bind in the device locale; createdAt is read as milliseconds since the epoch
        // and shown in the default time zone, for example as 03/15/2021 14:05.
        DateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault());
        binding.time.setText(sdf.format(new Date(item.createdAt)));
    }
}
