/*
 * Shows system notifications alongside a formatted timestamp; LinkParser parses the notification
 * text, which may contain links. Tapping a link whose text is vip opens the VIP screen.
 */
package app.adapter;

import android.text.method.LinkMovementMethod;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base3.mine.activity.VipActivity;

import androidx.annotation.Nullable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.binding.SystemNotifyItemBinding;

import app.model3.ItemListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;

import link.LinkParser;

public class SystemNotifyAdapter extends BaseQuickAdapter<ItemListBean.ItemEntry, BaseViewHolder> {
    public SystemNotifyAdapter(@Nullable List<ItemListBean.ItemEntry> data) {
        super(R.layout.item_rv_system_notify, data);
    }

    @Override
    public void convert(BaseViewHolder holder, ItemListBean.ItemEntry item) {
        SystemNotifyItemBinding binding = SystemNotifyItemBinding.bind(holder.itemView);
        binding.content.setText(LinkParser.parse(item.name, new LinkParser.LinkClickListener() {
            @Override
            public void onLinkClick(String text) {
                // The comparison ignores case, so VIP and Vip also open the screen. Any other link
                // text does nothing.
                if ("vip".equalsIgnoreCase(text)) {
                    VipActivity.start(getContext(), "2");
                }
            }
        }));
        // Without LinkMovementMethod the TextView would not route taps to the clickable spans, so
        // the links would not respond.
        binding.content.setMovementMethod(LinkMovementMethod.getInstance());
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // endTime is read as epoch milliseconds and shown to the second.
        binding.time.setText(sdf.format(new Date(item.endTime)));
    }
}
