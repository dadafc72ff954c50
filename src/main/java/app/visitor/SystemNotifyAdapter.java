/*
 * Shows system notices. Each entry's name goes through LinkParser into link-aware text, and
 * endTime is shown as a year-month-day hours:minutes:seconds timestamp in the default locale.
 */
package app.visitor;

import android.text.method.LinkMovementMethod;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base5.mine.activity.VipActivity;

import g.q0_2;

import app.text.LinkParser;

import app.binding.SystemNotifyItemBinding;
import app.model3.ItemListBean;
import b6.f_2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 系统通知列表适配器
 */
public class SystemNotifyAdapter extends f_2<ItemListBean.ItemEntry, BaseViewHolder> {

    /**
     * The initial entry list goes to the superclass together with the layout.
     */
    public SystemNotifyAdapter(@q0_2 List<ItemListBean.ItemEntry> data) {
        super(R.layout.item_rv_system_notify, data);
    }

    @Override
    public void I(BaseViewHolder helper, ItemListBean.ItemEntry model) {
        SystemNotifyItemBinding binding = SystemNotifyItemBinding.bind(helper.itemView);
        binding.content.setText(LinkParser.parse(model.name, new LinkParser.LinkClickListener() {
            @Override
            public void onLinkClick(String link) {
                // Only a link equal to vip, in any letter case, does anything: it starts
                // VipActivity with the argument "2". Every other link is ignored.
                if ("vip".equalsIgnoreCase(link)) {
                    VipActivity.start(R(), "2");
                }
            }
        }));
        // LinkMovementMethod is what lets the TextView deliver clicks on the parsed link spans.
        binding.content.setMovementMethod(LinkMovementMethod.getInstance());
        // A new formatter is built on every bind; endTime is read as epoch milliseconds by the
        // Date constructor.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        binding.time.setText(format.format(new Date(model.endTime)));
    }
}
