/*
 * Lists TransactionRecord purchases. Each row shows the name, an icon and name color chosen by
 * type, a price text built from memo and phone, and createdAt formatted as a date and time.
 */
package app.vip.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.binding.PaymentHistoryItemBinding;
import app.model3.TransactionRecord;

public class PayHistoryAdapter extends BaseQuickAdapter<TransactionRecord, BaseViewHolder> {

    public final Activity activity;

    public PayHistoryAdapter(Activity activity) {
        super(R.layout.item_rv_pay_history);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, TransactionRecord item) {
        final PaymentHistoryItemBinding binding = PaymentHistoryItemBinding.bind(helper.itemView);
        binding.productName.setText(item.name);
        // Only the exact string "1" selects the diamond icon and color_ffc358. Any other type,
        // including null, gets the VIP icon and color_f9469b.
        if ("1".equals(item.type)) {
            binding.productName.setTextColor(getContext().getResources().getColor(R.color.color_ffc358));
            binding.icon.setImageResource(R.mipmap.pay_history_diamond_icon);
        } else {
            binding.productName.setTextColor(getContext().getResources().getColor(R.color.color_f9469b));
            binding.icon.setImageResource(R.mipmap.pay_history_vip_icon);
        }
        // memo and phone are joined with no separator; for example, "A" and "B" show "AB".
        binding.price.setText(item.memo + item.phone);
        // A new formatter is created on each bind. new Date reads createdAt as milliseconds since
        // the epoch, and the result is formatted in the device's default time zone and locale.
        final DateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault());
        binding.time.setText(simpleDateFormat.format(new Date(item.createdAt)));
    }
}
