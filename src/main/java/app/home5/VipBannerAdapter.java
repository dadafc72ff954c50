/*
 * Feeds ContactInfo entries into a banner carousel. Each page is inflated from one fixed layout,
 * sized to fill the banner, and bound only with the entry's phone text as its title.
 */
package app.home5;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.ViewInflater;
import com.youth.banner.adapter.BannerAdapter;

import annotation.NonNull;

import java.util.List;

import app.binding.BannerItemBinding;

import app.model3.ContactInfo;

public class VipBannerAdapter
        extends BannerAdapter<ContactInfo, VipBannerAdapter.VipBannerHolder> {


    public VipBannerAdapter(List<ContactInfo> mDatas) {
        super(mDatas);
    }

    @Override
    public void onBindView(VipBannerHolder holder, ContactInfo data, int position, int size) {
        BannerItemBinding binding = BannerItemBinding.bind(holder.itemView);
        // Only the title is set on each bind; every other view in the page keeps what the layout
        // gives it.
        binding.titleText.setText(data.phone);
    }

    @Override
    public VipBannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateView(parent, R.layout.item_message_no_vip
                , parent, false);
        // -1 is MATCH_PARENT for both width and height, so every page fills the banner.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        view.setLayoutParams(params);
        return new VipBannerHolder(view);
    }


    public class VipBannerHolder
            extends RecyclerView.ViewHolder {

        public VipBannerHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
