/*
 * Lists payment records; each row shows the record name, an icon and name colour picked by the
 * type code, an amount string and a formatted creation time.
 */
package ui.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.binding.PaymentHistoryItemBinding;

import app.model3.TransactionRecord;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class PayHistoryAdapter extends BaseQuickAdapter<TransactionRecord, BaseViewHolder> {

    public final Activity activity;

    public PayHistoryAdapter(Activity activity) {
        super(R.layout.item_rv_pay_history);
        this.activity = activity;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, TransactionRecord itemEntry) {
        PaymentHistoryItemBinding binding = PaymentHistoryItemBinding.bind(baseViewHolder.itemView);
        binding.productName.setText(itemEntry.name);
        // "1" selects the diamond icon and colour; any other value, null included, falls to the
        // VIP style because equals is called on the literal.
        if ("1".equals(itemEntry.type)) {
            binding.productName.setTextColor(getContext().getResources().getColor(R.color.color_ffc358));
            binding.icon.setImageResource(R.mipmap.pay_history_diamond_icon);
        } else {
            binding.productName.setTextColor(getContext().getResources().getColor(R.color.color_f9469b));
            binding.icon.setImageResource(R.mipmap.pay_history_vip_icon);
        }
        // The amount text is memo followed directly by phone, with no separator.
        binding.price.setText(itemEntry.memo + itemEntry.phone);
        // 创建SimpleDateFormat对象并指定日期格式
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault());
        // createdAt is read as milliseconds since the epoch and shown as month/day/year with
        // 24-hour time, in the device's locale and time zone.
        binding.time.setText(sdf.format(new Date(itemEntry.createdAt)));
    }
}
