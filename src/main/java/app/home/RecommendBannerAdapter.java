/*
 * Shows RecommendItem profiles as banner pages with an avatar, a name, an online or busy badge and
 * two action icons. onCreateHolder inflates item_recommend at full size and onBindView fills it
 * in. Taps on the message or video icon go to the OnItemActionListener held in the listener field.
 * The listener is read at tap time, so it can be set or replaced after pages are bound.
 */
package app.home;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.ViewInflater;
import com.youth.banner.adapter.BannerAdapter;

import annotation.NonNull;

import java.util.List;

import entity.RecommendItem;

import ui.binding.RecommendBinding;

import common.ImageHelper;

public class RecommendBannerAdapter extends BannerAdapter<RecommendItem, RecommendBannerAdapter.RecommendHolder> {

    /**
     * Null until setListener is called; while it is null, taps on the action icons do nothing.
     */
    public OnItemActionListener listener;

    public RecommendBannerAdapter(List<RecommendItem> datas) {
        super(datas);
    }

    @Override
    public void onBindView(RecommendHolder holder, final RecommendItem data, int position, int size) {
        final RecommendBinding binding = RecommendBinding.bind(holder.itemView);
        // Offline items hide the badge entirely; online items show it, and busy then picks the
        // text, icon, background and text color.
        if (data.online) {
            binding.llOnline.setVisibility(View.VISIBLE);
            // The busy and online branches set the same four properties, so a reused page never
            // mixes the two looks.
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
        ImageHelper.loadImage(holder.itemView.getContext(), binding.ivAvatar, data.avatarUrl, R.mipmap.picture_icon_placeholder, R.mipmap.picture_icon_placeholder);
        binding.tvName.setText(data.name);

        // New click listeners are attached on every bind and capture that bind's data, so a reused
        // page reports the item it currently shows.
        binding.ivMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChatClick(data);
                }
            }
        });

        binding.ivVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCallClick(data);
                }
            }
        });
    }

    @Override
    public RecommendHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateView(parent, R.layout.item_recommend, parent, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecommendHolder(view);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public class RecommendHolder extends RecyclerView.ViewHolder {

        public RecommendHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Callback for the two action icons: onChatClick comes from the message icon and onCallClick
     * from the video icon, each with the bound item.
     */
    public interface OnItemActionListener<T> {
        void onChatClick(T data);

        void onCallClick(T data);
    }
}
