/*
 * Feeds a banner carousel with ContactInfo items, and each page shows only the item's message
 * text. onCreateHolder inflates item_message_no_vip and makes it fill the page. onBindView then
 * binds that view and writes the message into it.
 */
package app.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.ViewInflater;
import com.youth.banner.adapter.BannerAdapter;

import g.o0_2;

import java.util.List;

import app.binding.BannerItemBinding;
import app.model3.ContactInfo;

public class BannerPagerAdapter extends BannerAdapter<ContactInfo, BannerPagerAdapter.BannerHolder> {

    public BannerPagerAdapter(List<ContactInfo> datas) {
        super(datas);
    }

    @Override
    public BannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateView(parent, R.layout.item_message_no_vip, parent, false);
        // Overrides the inflated view's params with MATCH_PARENT in both directions, so every page
        // fills the whole banner whatever sizes the layout declares.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerHolder(view);
    }

    @Override
    public void onBindView(BannerHolder holder, ContactInfo data, int position, int size) {
        // The binding is rebuilt from itemView on every bind instead of being cached in the
        // holder.
        BannerItemBinding binding = BannerItemBinding.bind(holder.itemView);
        binding.tvMessage.setText(data.message);
    }


    /**
     * Adds nothing to the base ViewHolder, because views are reached through the binding.
     */
    public class BannerHolder extends RecyclerView.ViewHolder {
        public BannerHolder(@o0_2 View itemView) {
            super(itemView);
        }
    }
}
