/*
 * Supplies banner pages, each showing one ContactInfo's text in the item_message_no_vip layout.
 */
package app.home6;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.ViewInflater;
import com.youth.banner.adapter.BannerAdapter;

import g.o0_2;

import java.util.List;

import app.binding.BannerItemBinding;

import app.model3.ContactInfo;

public class HeaderBannerAdapter extends BannerAdapter<ContactInfo, HeaderBannerAdapter.BannerHolder> {


    public HeaderBannerAdapter(List<ContactInfo> datas) {
        super(datas);
    }

    @Override
    public void onBindView(BannerHolder holder, ContactInfo data, int position, int size) {
        // The binding is rebuilt from the page view at each bind, and only the message text is
        // set.
        TextView mTv = BannerItemBinding.bind(holder.itemView).messageText;
        mTv.setText(data.text);
    }

    @Override
    public BannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateView(parent, R.layout.item_message_no_vip, parent, false);
        // Replaces the inflated layout params so every page fills the banner in both directions,
        // whatever the layout file declares.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerHolder(view);
    }

    /**
     * Plain holder; views are reached through the binding in onBindView.
     */
    public class BannerHolder extends RecyclerView.ViewHolder {
        public BannerHolder(@o0_2 View view) {
            super(view);
        }
    }
}
