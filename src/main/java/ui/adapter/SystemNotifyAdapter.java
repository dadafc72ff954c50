/*
 * Shows system notices, turning link markup in each notice's name into tappable text and printing
 * its endTime as a timestamp. A tapped link whose pattern is "vip", in any letter case, opens the
 * VIP screen with type "2"; other patterns do nothing.
 */
package ui.adapter;

import android.text.method.LinkMovementMethod;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;
import com.milero.olim.android.mine.activity.VipActivity;

import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.binding.SystemNotifyItemBinding;

import app.model3.ItemListBean;

import link.LinkParser;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class SystemNotifyAdapter extends BaseQuickAdapter<ItemListBean.ItemEntry, BaseViewHolder> {

    public SystemNotifyAdapter(@Nullable List<ItemListBean.ItemEntry> data) {
        super(R.layout.item_rv_system_notify, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, ItemListBean.ItemEntry itemEntry) {
        SystemNotifyItemBinding binding = SystemNotifyItemBinding.bind(baseViewHolder.itemView);
        binding.tvContent.setText(LinkParser.parse(itemEntry.name, new LinkParser.LinkClickListener() {
            @Override
            public void onLinkClick(String pattern) {
                if ("vip".equalsIgnoreCase(pattern)) {
                    VipActivity.startWithType(getContext(), "2");
                }
            }
        }));
        // Without a link movement method, spans in the text would be drawn but would not react to
        // taps.
        binding.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // 创建SimpleDateFormat对象并指定日期格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // endTime is read as epoch milliseconds and shown as year-month-day with 24-hour time.
        binding.tvTime.setText(sdf.format(new Date(itemEntry.endTime)));
    }
}
