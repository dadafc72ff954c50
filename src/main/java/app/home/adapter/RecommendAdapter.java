/*
 * Drives a banner carousel of RecommendItem cards, each with a picture, a name, an online/busy
 * badge and two action views. onCreateHolder inflates a full-page item_recommend view. onBindView
 * fills it and wires both action views to the shared listener field, which setListener can replace
 * at any time. Clicks read the field when they happen, so a listener set after binding still
 * receives them.
 */
package app.home.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.ViewInflater;
import com.youth.banner.adapter.BannerAdapter;

import g.o0_2;

import java.util.List;

import entity.RecommendItem;

import ui.binding.RecommendBinding;

import utils.ImageUtils;

public class RecommendAdapter extends BannerAdapter<RecommendItem, RecommendAdapter.RecommendHolder> {

    /**
     * Raw-typed and may be null; while it is null, clicks on either action view do nothing.
     */
    public RecommendListener listener;


    /**
     * Callbacks for the two action views, each given the item bound to the clicked page.
     */
    public interface RecommendListener<T> {
        void onFirstAction(T item);
        void onSecondAction(T item);
    }

    public void setListener(RecommendListener listener) {
        this.listener = listener;
    }

    public RecommendAdapter(List<RecommendItem> datas) {
        super(datas);
    }

    @Override
    public RecommendHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateView(parent, R.layout.item_recommend, parent, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecommendHolder(view);
    }

    @Override
    public void onBindView(RecommendHolder holder, RecommendItem item, int position, int size) {
        RecommendBinding binding = RecommendBinding.bind(holder.itemView);
        // The badge appears only for online items, and busy takes priority within online. For
        // example, online=true with busy=true shows other_busy with the busy drawables, while
        // online=false hides the badge whatever busy holds.
        if (item.online) {
            binding.llStatus.setVisibility(View.VISIBLE);
            if (item.busy) {
                binding.tvStatus.setText(R.string.other_busy);
                binding.ivStatus.setImageResource(R.drawable.recommend_busy);
                binding.llStatus.setBackgroundResource(R.drawable.bg_recommend_busy);
                // The busy text colour is parsed from a literal, while the online colour below
                // comes from a colour resource.
                binding.tvStatus.setTextColor(Color.parseColor("#ff8e00"));
            } else {
                binding.tvStatus.setText(R.string.online);
                binding.ivStatus.setImageResource(R.drawable.recommend_online);
                binding.llStatus.setBackgroundResource(R.drawable.bg_recommend_online);
                binding.tvStatus.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_2ed52e));
            }
        } else {
            binding.llStatus.setVisibility(View.GONE);
        }
        ImageUtils.load(holder.itemView.getContext(), binding.ivPicture, item.pictureUrl,
                R.mipmap.picture_icon_placeholder,
                R.mipmap.picture_icon_placeholder);
        binding.tvName.setText(item.name);
        // Each bind sets a new click listener that replaces the old one, so the captured item
        // always matches the page currently shown.
        binding.firstActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onFirstAction(item);
                }
            }
        });
        binding.secondActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSecondAction(item);
                }
            }
        });
    }

    public class RecommendHolder extends RecyclerView.ViewHolder {
        public RecommendHolder(@o0_2 View itemView) {
            super(itemView);
        }
    }
}
