/*
 * Lists payment records with a name, a colour and icon that depend on the type, a price text and a
 * formatted time.
 */
package app.vip.adapter2;

import android.app.Activity;

import app.binding.PaymentHistoryItemBinding;
import app.model3.TransactionRecord;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PayHistoryAdapter extends BaseQuickAdapter<TransactionRecord, BaseViewHolder> {

    public final Activity activity;

    public PayHistoryAdapter(Activity activity) {
        super(R.layout.item_rv_pay_history);
        this.activity=activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, TransactionRecord data) {
        PaymentHistoryItemBinding itemBinding = PaymentHistoryItemBinding.bind(holder.itemView);
        itemBinding.productName.setText(data.name);
        // Only a type of exactly "1" picks the diamond style. Any other value, including null,
        // falls to the VIP style, because equals is called on the literal.
        if("1".equals(data.type)){
            itemBinding.productName.setTextColor(getContext().getResources().getColor(R.color.color_ffc358));
            itemBinding.icon.setImageResource(R.mipmap.pay_history_diamond_icon);
        }else{
            itemBinding.productName.setTextColor(getContext().getResources().getColor(R.color.color_f9469b));
            itemBinding.icon.setImageResource(R.mipmap.pay_history_vip_icon);
        }

        // memo and phone are joined with no separator to form the shown price.
        itemBinding.price.setText(data.memo + data.phone);
        // createdAt is read as milliseconds since the epoch and shown as month/day/year with
        // 24-hour time in the device's default locale.
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault());
        itemBinding.time.setText(dateFormat.format(new Date(data.createdAt)));
    }

}
