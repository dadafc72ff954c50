/*
 * Binds ContactInfo entries to full-size banner pages that each show one line of text. The text
 * comes from the phone field. Pages are inflated from the non-VIP message layout and stretched to
 * fill the banner.
 */
package home.adapter;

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

public class VipBannerAdapter extends BannerAdapter<ContactInfo, VipBannerAdapter.VipBannerViewHolder> {

    public VipBannerAdapter(List<ContactInfo> mDatas) {
        super(mDatas);
    }

    @Override
    public void onBindView(VipBannerViewHolder holder, ContactInfo data, int position, int size) {
        BannerItemBinding binding = BannerItemBinding.bind(holder.itemView);
        // A view binding is made over the page on each bind, and the phone value becomes the
        // banner text.
        binding.tvText.setText(data.phone);
    }

    @Override
    public VipBannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateView(parent, R.layout.item_message_no_vip, parent, false);
        // Forced MATCH_PARENT layout params make each page fill the banner container.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new VipBannerViewHolder(view);
    }
    public class VipBannerViewHolder extends RecyclerView.ViewHolder {
        public VipBannerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
