/*
 * Shows system notices as text with clickable links and a timestamp.
 */
package app.vip.adapter2;

import android.text.method.LinkMovementMethod;

import androidx.annotation.Nullable;

import app.binding.SystemNotifyItemBinding;
import app.model3.ItemListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base7.mine.activity.VipActivity;

import app.text.LinkParser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SystemNotifyAdapter extends BaseQuickAdapter<ItemListBean.ItemEntry, BaseViewHolder> {

    public SystemNotifyAdapter(@Nullable List<ItemListBean.ItemEntry> data) {
        super(R.layout.item_rv_system_notify, data);
    }

    @Override
    public void convert(BaseViewHolder holder, ItemListBean.ItemEntry data) {
        SystemNotifyItemBinding itemBinding = SystemNotifyItemBinding.bind(holder.itemView);

        // LinkParser turns the name text into a CharSequence with links and reports taps to the
        // listener below.
        CharSequence spannableString = LinkParser.parse(data.name, new LinkParser.LinkClickListener() {
            @Override
            public void onLinkClick(String linkUrl) {
                // Only a link whose target is vip, in any letter case, opens VipActivity with "2";
                // other links do nothing here.
                if("vip".equalsIgnoreCase(linkUrl)){
                    VipActivity.start(getContext(),"2");
                }
            }
        });
        itemBinding.content.setText(spannableString);
        // Without LinkMovementMethod the links would show, but taps would not reach them.
        itemBinding.content.setMovementMethod(LinkMovementMethod.getInstance());
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // endTime is taken as epoch milliseconds and shown as year-month-day with 24-hour time.
        itemBinding.time.setText(dateFormat.format(new Date(data.endTime)));
    }
}
