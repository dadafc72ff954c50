/*
 * Shows payment history rows. Each row has a product name coloured and iconed by transaction type,
 * a price built from two fields, and the creation time formatted in the device locale.
 */
package app.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.binding.PaymentHistoryItemBinding;

import app.model3.TransactionRecord;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.jetbrains.annotations.NotNull;

public class PayHistoryAdapter extends BaseQuickAdapter<TransactionRecord, BaseViewHolder> {

    public final Activity activity;
    public PayHistoryAdapter(Activity activity) {
        super(R.layout.item_rv_pay_history);
        this.activity=activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, TransactionRecord item) {
        PaymentHistoryItemBinding binding=PaymentHistoryItemBinding.bind(holder.itemView);
        binding.productName.setText(item.name);
        // Only type "1" gets the diamond colour and icon. Any other value, null included, gets the
        // VIP styling.
        if("1".equals(item.type)){
            binding.productName.setTextColor(getContext().getResources().getColor(R.color.color_ffc358));
            binding.icon.setImageResource(R.mipmap.pay_history_diamond_icon);
        }else{
            binding.productName.setTextColor(getContext().getResources().getColor(R.color.color_f9469b));
            binding.icon.setImageResource(R.mipmap.pay_history_vip_icon);
        }
        // memo and phone are concatenated as they are to form the displayed price text.
        binding.price.setText(item.memo+item.phone);
        DateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault());
        // createdAt is taken as milliseconds since the epoch, and a new formatter is built on
        // every bind.
        binding.time.setText(sdf.format(new Date(item.createdAt)));
    }
}
