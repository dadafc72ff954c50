/*
 * Banner pages for a list of ContactInfo, each showing the contact's phone text and an image
 * loaded from its name field. onCreateHolder inflates item_message_no_vip and forces it to full
 * size. onBindView then binds the child views afresh through BannerItemBinding on every call,
 * because the holder keeps no view references.
 */
package homeadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.BannerItemBinding;
import app.model3.ContactInfo;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.ViewInflater;
import com.youth.banner.adapter.BannerAdapter;

import androidx.annotation.NonNull;

import java.util.List;

import image.ImageLoader;

public class MessageBannerAdapter extends BannerAdapter<ContactInfo, MessageBannerAdapter.BannerViewHolder> {

    public MessageBannerAdapter(List<ContactInfo> datas) {
        super(datas);
    }

    @Override
    public void onBindView(BannerViewHolder holder, ContactInfo data, int position, int size) {
        BannerItemBinding binding = BannerItemBinding.bind(holder.itemView);
        binding.textView.setText(data.phone);
        ImageLoader.load(holder.itemView.getContext(), binding.imageView, data.name, R.mipmap.picture_icon_placeholder, R.mipmap.picture_icon_placeholder);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateView(parent, R.layout.item_message_no_vip, parent, false);
        // Replaces whatever layout params inflation produced, so each page fills the banner in
        // both directions.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerViewHolder(view);
    }


    /**
     * Holds only itemView; the child views are reached through the binding in onBindView.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
