/*
 * Feeds RecommendItem entries into a banner carousel. onCreateHolder inflates a page that fills
 * the banner, and onBindView fills it with online or busy status, avatar and name. Taps on the
 * message and video icons go to one shared listener. The listener is read when a tap happens, not
 * when the page is bound, so a listener set after binding still takes effect.
 */
package app.home5;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.ViewInflater;
import com.youth.banner.adapter.BannerAdapter;

import annotation.NonNull;

import java.util.List;

import model.RecommendItem;

import ui.binding.RecommendBinding;

import util.ImageLoader;

public class RecommendAdapter
        extends BannerAdapter<RecommendItem, RecommendAdapter.RecommendHolder> {

    /**
     * Raw-typed listener whose callbacks receive the bound RecommendItem; while it is null, taps
     * do nothing.
     */
    public RecommendListener listener;

    public RecommendAdapter(List<RecommendItem> mDatas) {
        super(mDatas);
    }

    @Override
    public void onBindView(RecommendHolder holder, RecommendItem data, int position, int size) {
        RecommendBinding binding = RecommendBinding.bind(holder.itemView);

        // The status pill shows only when the item is online, and then busy overrides the plain
        // online look. For example, online true and busy true gives the busy text, icon,
        // background and orange text, while offline hides the pill so a recycled page drops its
        // old status.
        if (data.online) {
            binding.llOnline.setVisibility(View.VISIBLE);

            if (data.busy) {
                binding.tvOnline.setText(R.string.other_busy);
                binding.ivOnline.setImageResource(R.drawable.recommend_busy);
                binding.llOnline.setBackgroundResource(R.drawable.bg_recommend_busy);
                binding.tvOnline.setTextColor(Color.parseColor("#ff8e00"));
            } else {
                binding.tvOnline.setText(R.string.online);
                binding.ivOnline.setImageResource(R.drawable.recommend_online);
                binding.llOnline.setBackgroundResource(R.drawable.bg_recommend_online);
                binding.tvOnline.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_2ed52e));
            }
        } else {
            binding.llOnline.setVisibility(View.GONE);
        }

        ImageLoader.load(holder.itemView.getContext(), binding.ivAvatar, data.avatarUrl,
                R.mipmap.picture_icon_placeholder, R.mipmap.picture_icon_placeholder);
        binding.tvName.setText(data.name);

        // Click listeners are replaced on every bind, so each page's taps carry the item it
        // currently shows.
        binding.ivMsg.setOnClickListener(view -> {
            if (listener != null) {
                listener.onPrimaryClick(data);
            }
        });

        binding.ivVideo.setOnClickListener(view -> {
            if (listener != null) {
                listener.onSecondaryClick(data);
            }
        });
    }

    @Override
    public RecommendHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateView(parent, R.layout.item_recommend, parent, false);

        // Pages are forced to fill the banner in both directions, whatever sizing the inflated
        // layout has.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        view.setLayoutParams(params);

        return new RecommendHolder(view);
    }


    public void setListener(RecommendListener listener) {
        this.listener = listener;
    }

    public interface RecommendListener<T> {

        void onPrimaryClick(T t);

        void onSecondaryClick(T t);
    }


    public class RecommendHolder extends RecyclerView.ViewHolder {

        public RecommendHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
