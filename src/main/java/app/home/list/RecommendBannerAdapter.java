/*
 * Shows recommended users as banner pages, each with an avatar, a name, an optional online or busy
 * badge, and message and video buttons. onBindView fills a page from a RecommendItem and wires
 * both buttons to the shared listener field, which setListener replaces. The buttons read that
 * field at click time, so a listener set after binding still gets clicks, and with no listener set
 * a click does nothing.
 */
package app.home.list;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.ViewInflater;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import app.recommend.RecommendItem;

import ui.binding.RecommendBinding;

import app.util.ImageLoader;

public class RecommendBannerAdapter extends BannerAdapter<RecommendItem, RecommendBannerAdapter.RecommendViewHolder> {


    public RecommendListener listener;

    public RecommendBannerAdapter(List<RecommendItem> datas) {
        super(datas);
    }

    @Override
    public void onBindView(RecommendViewHolder holder, RecommendItem data, int position, int size) {
        RecommendBinding binding = RecommendBinding.bind(holder.itemView);
        // When showStatus is false the whole badge is hidden and busy is not read. Otherwise busy
        // picks the busy text, icon, background and a fixed hex text color, while online takes its
        // text color from a color resource.
        if (data.showStatus) {//是否显示状态
            binding.llOnline.setVisibility(View.VISIBLE);
            if (data.busy) {//是否繁忙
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
        // The same placeholder is used while loading and on error.
        ImageLoader.loadImage(holder.itemView.getContext(), binding.ivAvatar, data.avatar, R.mipmap.picture_icon_placeholder, R.mipmap.picture_icon_placeholder);
        binding.tvName.setText(data.name);
        // Each bind installs fresh click handlers that capture this page's data, so a reused page
        // view reports the item it currently shows.
        binding.ivMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMessageClick(data);
                }
            }
        });
        binding.ivVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVideoClick(data);
                }
            }
        });
    }

    @Override
    public RecommendViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateView(parent, R.layout.item_recommend, parent, false);
        // Forced to match_parent in both directions so the page fills the banner.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return new RecommendViewHolder(view);
    }

    /**
     * Takes effect on the next click, because the handlers look up this field at that moment
     * rather than capturing it.
     */
    public void setListener(RecommendListener listener) {
        this.listener = listener;
    }


    public class RecommendViewHolder extends RecyclerView.ViewHolder {

        public RecommendViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    /**
     * 界面点击事件监听
     */
    public interface RecommendListener<T> {

        /**
         * Called with the bound RecommendItem when the message button is tapped; the adapter holds
         * the raw type, so T is not checked.
         */
        void onMessageClick(T t);

        /**
         * Called with the bound RecommendItem when the video button is tapped.
         */
        void onVideoClick(T t);
    }
}
