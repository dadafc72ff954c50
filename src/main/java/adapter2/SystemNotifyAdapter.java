/*
 * Shows system notices, turning link text in each entry's name into clickable spans and showing
 * its endTime as a full date and time.
 */
package adapter2;

import android.text.method.LinkMovementMethod;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.mine.activity.VipActivity;

import g.q0_2;

import link.LinkParser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.binding.SystemNotifyItemBinding;

import app.model3.ItemListBean;

public class SystemNotifyAdapter extends b6.f_2<ItemListBean.ItemEntry, BaseViewHolder> {

    /**
     * The list passed in becomes the adapter's initial data.
     */
    public SystemNotifyAdapter( @q0_2 List<ItemListBean.ItemEntry> data) {
        super(R.layout.item_rv_system_notify, data);
    }

    @Override
    public void I(BaseViewHolder helper, ItemListBean.ItemEntry item) {
        SystemNotifyItemBinding binding = SystemNotifyItemBinding.bind(helper.itemView);
        binding.content.setText(LinkParser.parse(item.name
                , new LinkParser.LinkClickListener() {
            @Override
            public void onLinkClick(String link) {
                // Matches "vip" ignoring case; every other link is ignored.
                if ("vip".equalsIgnoreCase(link)) {
                    VipActivity.start(R(), "2");
                }
            }
        }));
        // Without LinkMovementMethod the TextView would not pass touches to the clickable spans,
        // so links would not respond.
        binding.content.setMovementMethod(LinkMovementMethod.getInstance());
        // endTime is read as milliseconds since the epoch and shown like 2021-03-15 14:05:09 in
        // the default locale.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        binding.time.setText(sdf.format(new Date(item.endTime)));
    }
}
