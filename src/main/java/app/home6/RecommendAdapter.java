/*
 * Banner adapter that shows RecommendItem cards with a cover image, a name and an online or busy
 * status chip. Taps on the card and on its button go to one ItemListener. The listener field is
 * read at tap time, so setListener can come after binding, and while it is null taps do nothing.
 */
package app.home6;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.ViewInflater;
import com.youth.banner.adapter.BannerAdapter;

import g.o0_2;

import java.util.List;

import recommend.RecommendItem;

import ui.binding.RecommendBinding;

import utils.ImageLoader;

public class RecommendAdapter extends BannerAdapter<RecommendItem, RecommendAdapter.RecommendHolder> {

    public ItemListener listener;

    public RecommendAdapter(List<RecommendItem> datas) {
        super(datas);
    }

    @Override
    public void onBindView(RecommendHolder holder, RecommendItem item, int position, int size) {
        RecommendBinding binding = RecommendBinding.bind(holder.itemView);
        // An offline item hides the chip entirely (GONE). An online item shows it, in the orange
        // #ff8e00 busy style with the other-busy text when busy, and in the online style
        // otherwise.
        if (item.online) {
            binding.statusLayout.setVisibility(View.VISIBLE);
            if (item.busy) {
                binding.statusText.setText(R.string.other_busy);
                binding.statusIcon.setImageResource(R.drawable.recommend_busy);
                binding.statusLayout.setBackgroundResource(R.drawable.bg_recommend_busy);
                binding.statusText.setTextColor(Color.parseColor("#ff8e00"));
            } else {
                binding.statusText.setText(R.string.online);
                binding.statusIcon.setImageResource(R.drawable.recommend_online);
                binding.statusLayout.setBackgroundResource(R.drawable.bg_recommend_online);
                binding.statusText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_2ed52e));
            }
        } else {
            binding.statusLayout.setVisibility(View.GONE);
        }
        ImageLoader.load(holder.itemView.getContext(), binding.coverImage, item.imageUrl, R.mipmap.picture_icon_placeholder, R.mipmap.picture_icon_placeholder);
        binding.nameText.setText(item.name);
        // Click handlers are replaced on every bind and capture the item bound now, so a recycled
        // page reports its current item.
        binding.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(item);
            }
        });
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onButtonClick(item);
            }
        });
    }

    @Override
    public RecommendHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateView(parent, R.layout.item_recommend, parent, false);
        // Full-size layout params, so each page fills the banner whatever the layout file
        // declares.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecommendHolder(view);
    }

    /**
     * The field and setter use the raw type, so both methods receive the RecommendItem itself.
     */
    public interface ItemListener<T> {

        void onItemClick(T item);

        void onButtonClick(T item);
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public class RecommendHolder extends RecyclerView.ViewHolder {

        public RecommendHolder(@o0_2 View view) {
            super(view);
        }
    }
}
