/*
 * Renders system notifications. Each row shows the name text run through LinkParser so its links
 * are clickable, plus endTime formatted as yyyy-MM-dd HH:mm:ss.
 */
package app.vip.adapter;

import android.text.method.LinkMovementMethod;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base2.mine.activity.VipActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.binding.SystemNotifyItemBinding;
import app.model3.ItemListBean;
import link.LinkParser;

public class SystemNotifyAdapter extends BaseQuickAdapter<ItemListBean.ItemEntry, BaseViewHolder> {

    public SystemNotifyAdapter(@Nullable List<ItemListBean.ItemEntry> data) {
        super(R.layout.item_rv_system_notify, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ItemListBean.ItemEntry item) {
        final SystemNotifyItemBinding binding = SystemNotifyItemBinding.bind(helper.itemView);
        binding.content.setText(LinkParser.parse(item.name, new LinkParser.LinkClickListener() {
            @Override
            public void onLinkClick(String url) {
                // Only a link whose url equals "vip", in any letter case, does anything here: it
                // opens VipActivity with the argument "2". Every other link is ignored.
                if ("vip".equalsIgnoreCase(url)) {
                    VipActivity.start(getContext(), "2");
                }
            }
        }));
        // LinkMovementMethod makes the TextView pass taps to the link spans; without it, the
        // parsed links would display but not respond.
        binding.content.setMovementMethod(LinkMovementMethod.getInstance());
        // new Date reads endTime as milliseconds since the epoch, and the time is shown in the
        // device's default time zone.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        binding.time.setText(dateFormat.format(new Date(item.endTime)));
    }
}
