/*
 * Feeds a banner of recommended profiles. Each page shows an avatar, a name and, for online users,
 * a busy or online badge, and wires a message button and a video button to a single optional
 * listener. The listener is read when a button is clicked, not when the page is bound, so it can
 * be set before or after binding. Pages are stretched to fill the banner.
 */
package home2;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.ViewInflater;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import recommend.RecommendItem;
import ui.binding.RecommendBinding;
import util.ImageLoader;

public class RecommendBannerAdapter extends BannerAdapter<RecommendItem, RecommendBannerAdapter.RecommendBannerHolder> {
    /**
     * Declared with the raw type, so onFirstClick and onSecondClick receive the RecommendItem
     * without a compile-time type check.
     */
    public RecommendClickListener listener;
    public RecommendBannerAdapter(List<RecommendItem> mDatas) {
        super(mDatas);
    }

    @Override
    public RecommendBannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateView(parent, R.layout.item_recommend, parent, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecommendBannerHolder(view);
    }

    @Override
    public void onBindView(RecommendBannerHolder holder, RecommendItem data, int position, int size) {
        RecommendBinding binding = RecommendBinding.bind(holder.itemView);
        // Offline hides the whole badge. Online shows it, and busy then picks between two complete
        // sets of text, icon, background and color.
        if (data.online){
            binding.llOnline.setVisibility(View.VISIBLE);

            // Every branch sets all four badge attributes, so a reused page never mixes busy and
            // online styling.
            if (data.busy) {
                binding.tvOnline.setText(R.string.other_busy);
                binding.ivOnline.setImageResource(R.drawable.recommend_busy);
                binding.llOnline.setBackgroundResource(R.drawable.bg_recommend_busy);
                binding.tvOnline.setTextColor(Color.parseColor("#ff8e00"));
            }else {
                binding.tvOnline.setText(R.string.online);
                binding.ivOnline.setImageResource(R.drawable.recommend_online);
                binding.llOnline.setBackgroundResource(R.drawable.bg_recommend_online);
                binding.tvOnline.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_2ed52e));
            }
        } else {
            binding.llOnline.setVisibility(View.GONE);
        }

        ImageLoader.loadImage(holder.itemView.getContext(), binding.ivAvatar, data.avatarUrl, R.mipmap.picture_icon_placeholder, R.mipmap.picture_icon_placeholder);
        binding.tvName.setText(data.name);
        // Listeners are replaced on every bind and capture this bind's data, so a click always
        // reports the item currently on the page.
        binding.ivMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check at click time means clicks are ignored until setListener is
                // called.
                if (listener != null){
                    listener.onFirstClick(data);
                }
            }
        });
        binding.ivVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSecondClick(data);
                }
            }
        });
    }

    public class RecommendBannerHolder extends RecyclerView.ViewHolder {
        public RecommendBannerHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Can be called at any time; pages that are already bound use the new listener on their next
     * click.
     */
    public void setListener(RecommendClickListener listener){
        this.listener = listener;
    }

    /**
     * Message-button clicks go to onFirstClick and video-button clicks go to onSecondClick.
     */
    public interface RecommendClickListener<T> {
        void onFirstClick(T data);
        void onSecondClick(T data);
    }
}
