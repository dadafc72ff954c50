/*
 * Binds recommended users to full-size banner pages with a status badge, an avatar, a name and two
 * action buttons. Each bind resets the badge's text, icon, background and color from online and
 * busy, or hides the badge entirely. Clicks on the two buttons go to one listener that may be set
 * at any time. The listener is read only when a click happens.
 */
package home.adapter;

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

public class RecommendBannerAdapter extends BannerAdapter<RecommendItem, RecommendBannerAdapter.RecommendViewHolder> {

    /**
     * Raw type, so callbacks receive the RecommendItem as an unchecked Object-typed argument.
     */
    public RecommendClickListener listener;

    public interface RecommendClickListener<T> {
        void onCallClick(T t);

        void onChatClick(T t);
    }

    public RecommendBannerAdapter(List<RecommendItem> mDatas) {
        super(mDatas);
    }

    @Override
    public void onBindView(RecommendViewHolder holder, RecommendItem data, int holderPosition, int itemCount) {
        RecommendBinding binding = RecommendBinding.bind(holder.itemView);
        // Offline hides the badge; online shows busy or online styling, with every attribute reset
        // because views are recycled.
        if (data.online) {
            binding.llOnline.setVisibility(View.VISIBLE);
            if (data.busy) {
                binding.tvOnline.setText(R.string.other_busy);
                //设置类型和背景
                binding.ivOnline.setImageResource(R.drawable.recommend_busy);
                binding.llOnline.setBackgroundResource(R.drawable.bg_recommend_busy);
                //设置颜色
                binding.tvOnline.setTextColor(Color.parseColor("#ff8e00"));
            } else {
                binding.tvOnline.setText(R.string.online);
                //设置类型和背景
                binding.ivOnline.setImageResource(R.drawable.recommend_online);
                binding.llOnline.setBackgroundResource(R.drawable.bg_recommend_online);
                //设置颜色
                binding.tvOnline.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_2ed52e));
            }
        } else {
            binding.llOnline.setVisibility(View.GONE);
        }

        //加载头像
        ImageLoader.load(holder.itemView.getContext(),
                binding.ivAvatar,
                data.avatarUrl,
                R.mipmap.picture_icon_placeholder,
                R.mipmap.picture_icon_placeholder);
        //加载名称
        binding.tvName.setText(data.name);
        //添加点击事件
        binding.ivMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发起电话
                if (listener != null) {
                    listener.onCallClick(data);
                }
            }
        });

        binding.ivVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发起视频
                if (listener != null) {
                    listener.onChatClick(data);
                }
            }
        });
    }

    @Override
    public RecommendViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Layout params are replaced with MATCH_PARENT on both axes so each page fills the banner.
        View view = ViewInflater.inflateView(parent, R.layout.item_recommend, parent, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecommendViewHolder(view);
    }

    public class RecommendViewHolder extends RecyclerView.ViewHolder {

        public RecommendViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Passing null turns off both callbacks without rebinding.
     */
    public void setListener(RecommendClickListener listener) {
        this.listener = listener;
    }
}
