/*
 * Feeds a banner with message pages. Each page is inflated from a fixed layout, stretched to fill
 * the banner, and shows one ContactInfo's phone field as its message text. Holders cache no views,
 * so the binding is rebuilt from the item view on each bind.
 */
package home2;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.ViewInflater;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import app.binding.BannerItemBinding;
import app.model3.ContactInfo;

/**
 * 消息
 */
public class MessageBannerAdapter extends BannerAdapter<ContactInfo, MessageBannerAdapter.MessageBannerHolder> {
    public MessageBannerAdapter(List<ContactInfo> mDatas) {
        super(mDatas);
    }

    @Override
    public MessageBannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateView(parent, R.layout.item_message_no_vip, parent, false);
        // Replaces whatever layout params inflation produced, so each page fills the banner in
        // both directions.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new MessageBannerHolder(view);
    }

    @Override
    public void onBindView(MessageBannerHolder holder, ContactInfo data, int position, int size) {
        BannerItemBinding binding = BannerItemBinding.bind(holder.itemView);

        // Only the phone field is shown. The position and size passed in by the banner do not
        // change the page.
        binding.tvMessage.setText(data.phone);
    }

    public class MessageBannerHolder extends RecyclerView.ViewHolder {
        public MessageBannerHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
