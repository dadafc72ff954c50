/*
 * Supplies banner pages from a list of ContactInfo, inflating item_message_no_vip for each page
 * and showing the item's phone field as the message text. The banner base class calls
 * onCreateHolder to build a page and onBindView to fill it.
 */
package app.home.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.ViewInflater;
import com.youth.banner.adapter.BannerAdapter;

import app.binding.BannerItemBinding;
import app.model3.ContactInfo;

import java.util.List;

public class MessageBannerAdapter extends BannerAdapter<ContactInfo, MessageBannerAdapter.MessageViewHolder> {


    public MessageBannerAdapter(List<ContactInfo> datas) {
        super(datas);
    }

    @Override
    public void onBindView(MessageViewHolder holder, ContactInfo data, int position, int size) {
        BannerItemBinding binding = BannerItemBinding.bind(holder.itemView);
        binding.message.setText(data.phone);
    }

    @Override
    public MessageViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateView(parent, R.layout.item_message_no_vip, parent, false);
        // Width and height are both -1, which is match_parent, so each page fills the whole banner
        // instead of keeping the sizes the inflated layout declared.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return new MessageViewHolder(view);
    }

    /**
     * Keeps no view references; the binding is rebuilt from itemView on every bind.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
