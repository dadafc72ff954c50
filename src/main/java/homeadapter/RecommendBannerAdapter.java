/*
 * Banner pages for RecommendItem entries, each with an online badge, an avatar, a nickname and two
 * action icons. onBindView rebuilds the badge from the online and busy flags and wires ivMsg and
 * ivVideo to the listener set through setListener. The listener field is read at click time, so a
 * listener set after binding still receives clicks, and clicks with no listener set are ignored.
 */
package homeadapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ui.binding.RecommendBinding;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.ViewInflater;
import com.youth.banner.adapter.BannerAdapter;

import androidx.annotation.NonNull;

import java.util.List;

import app.recommend.RecommendItem;

import image.ImageLoader;

public class RecommendBannerAdapter extends BannerAdapter<RecommendItem, RecommendBannerAdapter.RecommendViewHolder> {

    /**
     * Null until setListener is called; each click handler checks it at the moment of the click.
     */
    public RecommendClickListener<RecommendItem> listener;

    public RecommendBannerAdapter(List<RecommendItem> datas) {
        super(datas);
    }

    @Override
    public void onBindView(RecommendViewHolder holder, final RecommendItem data, int position, int size) {

        RecommendBinding binding = RecommendBinding.bind(holder.itemView);

        // With online false the badge is hidden and busy is ignored. With online true, busy true
        // gives the busy text, icon and background with #ff8e00 text, and busy false gives the
        // online style with color_2ed52e.
        if (data.online) {
            binding.llOnline.setVisibility(View.VISIBLE);

            if (data.busy) {
                binding.tvOnline.setText(R.string.busy);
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

        ImageLoader.load(holder.itemView.getContext(), binding.ivAvatar, data.avatar, R.mipmap.picture_icon_placeholder, R.mipmap.picture_icon_placeholder);
        binding.tvName.setText(data.nickname);
        // ivMsg reports onItemClick and ivVideo reports onActionClick, both with this page's data,
        // captured as a final parameter.
        binding.ivMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(data);
                }
            }
        });
        binding.ivVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onActionClick(data);
                }
            }
        });
    }

    @Override
    public RecommendViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateView(parent, R.layout.item_recommend, parent, false);
        // Forces each page to fill the banner, overriding the params set during inflation.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecommendViewHolder(view);
    }

    public void setListener(RecommendClickListener<RecommendItem> listener) {
        this.listener = listener;
    }


    public class RecommendViewHolder extends RecyclerView.ViewHolder {

        public RecommendViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Here T is RecommendItem; onItemClick comes from the message icon and onActionClick from the
     * video icon.
     */
    public interface RecommendClickListener<T> {
        void onItemClick(T item);

        void onActionClick(T item);
    }
}
