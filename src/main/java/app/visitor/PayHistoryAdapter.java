/*
 * Binds each TransactionRecord of the payment history: its name, a color and icon chosen by type,
 * a price built from memo and phone, and createdAt formatted as month/day/year hours:minutes in
 * the default locale.
 */
package app.visitor;

import android.app.Activity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.binding.PaymentHistoryItemBinding;
import app.model3.TransactionRecord;
import b6.f_2;
import fq.d_2;

/**
 * 付款历史适配器
 */
public class PayHistoryAdapter extends f_2<TransactionRecord, BaseViewHolder> {

    public final Activity activity;

    public PayHistoryAdapter(Activity activity) {
        super(R.layout.item_rv_pay_history);
        this.activity = activity;
    }

    @Override
    public void I(@d_2 BaseViewHolder helper, TransactionRecord transactionRecord) {
        PaymentHistoryItemBinding binding = PaymentHistoryItemBinding.bind(helper.itemView);
        binding.productName.setText(transactionRecord.name);
        // Only the string "1" selects the diamond color and icon. Any other type, including null,
        // gets the VIP style, and calling equals on the literal means a null type cannot throw
        // here.
        if ("1".equals(transactionRecord.type)) {
            binding.productName.setTextColor(R().getResources().getColor(R.color.color_ffc358));
            binding.icon.setImageResource(R.mipmap.pay_history_diamond_icon);
        } else {
            binding.productName.setTextColor(R().getResources().getColor(R.color.color_f9469b));
            binding.icon.setImageResource(R.mipmap.pay_history_vip_icon);
        }
        // memo and phone are concatenated with no separator; for example, "$" and "9.99" give
        // "$9.99".
        binding.price.setText(transactionRecord.memo + transactionRecord.phone);
        // A new formatter is built on every bind. createdAt goes to the Date constructor, which
        // reads it as milliseconds since the epoch.
        DateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault());
        binding.time.setText(format.format(new Date(transactionRecord.createdAt)));
    }
}
