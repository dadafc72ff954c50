/*
 * Feeds a banner with ContactInfo pages. onCreateHolder inflates item_message_no_vip as a
 * full-size page, and onBindView writes the item's phone into its content text. The holder only
 * carries the view; the binding looks views up again on every bind.
 */
package app.home;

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

public class NoVipBannerAdapter extends BannerAdapter<ContactInfo, NoVipBannerAdapter.NoVipHolder> {

    public NoVipBannerAdapter(List<ContactInfo> datas) {
        super(datas);
    }

    @Override
    public void onBindView(NoVipHolder holder, ContactInfo data, int position, int size) {
        final BannerItemBinding binding = BannerItemBinding.bind(holder.itemView);
        binding.contentText.setText(data.phone);
    }

    @Override
    public NoVipHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateView(parent, R.layout.item_message_no_vip, parent, false);
        // Replaces the inflated layout params so each page fills the banner in both directions,
        // whatever the layout file declares.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new NoVipHolder(view);
    }

    public class NoVipHolder extends RecyclerView.ViewHolder {

        public NoVipHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
