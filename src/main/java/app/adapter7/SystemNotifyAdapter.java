/*
 * Renders system notifications from a list handed to the parent constructor along with the layout.
 * Each item's name is parsed by LinkParser into text with clickable links, and a link reading
 * "vip" in any letter case opens VipActivity with "2". endTime is printed as the row's timestamp.
 */
package app.adapter7;

import android.text.method.LinkMovementMethod;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base6.mine.activity.VipActivity;

import g.q0_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.binding.SystemNotifyItemBinding;
import app.model3.ItemListBean;
import app.text.LinkParser;

import b6.f_2;

public class SystemNotifyAdapter extends f_2<ItemListBean.ItemEntry, BaseViewHolder> {

    public SystemNotifyAdapter(@q0_2 List<ItemListBean.ItemEntry> data) {
        super(R.layout.item_rv_system_notify, data);
    }

    @Override
    public void I(BaseViewHolder helper, ItemListBean.ItemEntry item) {
        SystemNotifyItemBinding binding = SystemNotifyItemBinding.bind(helper.itemView);

        CharSequence text = LinkParser.parse(item.name, new LinkParser.LinkClickListener() {
            @Override
            public void onLinkClick(String link) {
                // equalsIgnoreCase lets "VIP" or "Vip" match as well. Any other link is ignored.
                if ("vip".equalsIgnoreCase(link)) {
                    VipActivity.start(R(), "2");
                }
            }
        });

        binding.content.setText(text);
        // Without LinkMovementMethod, the clickable spans in the TextView would not receive taps.
        binding.content.setMovementMethod(LinkMovementMethod.getInstance());

        // endTime is read as epoch milliseconds and formatted in the device's default time zone on
        // each bind.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String time = sdf.format(new Date(item.endTime));
        binding.time.setText(time);
    }
}
