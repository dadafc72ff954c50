/*
 * Plain RecyclerView adapter that shows each VideoItem as a card with its cover image and name.
 * The list is held by reference, so the caller must follow any change to it with a matching notify
 * call. The context is read once from callback in the constructor and is used to inflate every
 * row.
 */
package app.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.video.util.MatchVideoListItemView;

import java.util.List;

import app.model3.VideoItem;

import app.base.mvp.BasePresenterFragment;

import app.image.ImageLoader;

/**
 * 返回一个RecyclerView的适配器
 */
public class MatchVideoAdapter extends RecyclerView.Adapter<MatchVideoAdapter.MatchViewHolder> {

    public final List<VideoItem> items;
    public final BasePresenterFragment callback;
    public Context context = null;

    /**
     * callback must be non-null: its context is taken here, and it is passed to ImageLoader for
     * every cover load.
     */
    public MatchVideoAdapter(List<VideoItem> items, BasePresenterFragment callback) {
        this.items = items;
        this.callback = callback;
        this.context = callback.getContext();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MatchViewHolder holder, int position) {
        // items is read at bind time, so position must still be valid in the list as it is now.
        VideoItem currentOption = items.get(position);

        ImageLoader.loadVideoCover(callback,currentOption.cover, holder.headImage,R.drawable.video_place_holder, R.drawable.video_error_holder);
        holder.nameText.setText(currentOption.name);

    }


    @NonNull
    @Override
    public MatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with false gives the view the parent's layout params without attaching
        // it, since RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_match, parent, false);
        MatchViewHolder holder = new MatchViewHolder(view);
        return holder;
    }


    public class MatchViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public ImageView headImage;
        public TextView nameText;
        public FrameLayout container;
        public MatchVideoListItemView videoView;


        /**
         * Only headImage and nameText are looked up here, and binding uses just these two views.
         */
        public MatchViewHolder(View itemView) {
            super(itemView);

            headImage = itemView.findViewById(R.id.iv_head_match);
            nameText = itemView.findViewById(R.id.tv_name);
        }

    }
}
