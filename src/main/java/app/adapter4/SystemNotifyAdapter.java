/*
 * Shows system notification entries. name goes through LinkParser with a click listener and is
 * placed in the content view, and endTime is formatted as a local timestamp.
 */
package app.adapter4;

import android.text.method.LinkMovementMethod;

import androidx.annotation.Nullable;

import app.text.LinkParser;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base4.mine.activity.VipActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.binding.SystemNotifyItemBinding;

import app.model3.ItemListBean;

public class SystemNotifyAdapter extends BaseQuickAdapter<ItemListBean.ItemEntry, BaseViewHolder> {

    public SystemNotifyAdapter(@Nullable List<ItemListBean.ItemEntry> data) {
        super(R.layout.item_rv_system_notify, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ItemListBean.ItemEntry item) {
        SystemNotifyItemBinding itemBinding = SystemNotifyItemBinding.bind(helper.itemView);
        itemBinding.content.setText(LinkParser.parse(item.name, new LinkParser.LinkClickListener() {
            @Override
            public void onLinkClick(String link) {
                // Only a link equal to "vip", in any letter case, opens VipActivity with the
                // argument "2". Every other link does nothing.
                if ("vip".equalsIgnoreCase(link)) {
                    VipActivity.launch(getContext(), "2");
                }
            }
        }));
        // A TextView's clickable spans receive taps only when a movement method such as
        // LinkMovementMethod is set.
        itemBinding.content.setMovementMethod(LinkMovementMethod.getInstance());

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Date reads endTime as milliseconds since the epoch, and the pattern shows year-month-day
        // with 24-hour time in the default time zone.
        itemBinding.time.setText(dateFormat.format(new Date(item.endTime)));
    }
}
