/*
 * A plain RecyclerView adapter for a match list of VideoItem entries, each row showing a cover
 * image and a name. The list is held by reference, so the caller's later changes appear only after
 * the adapter is notified. Cover loads are scoped to the host fragment, and the context taken from
 * it at construction inflates the rows.
 */
package app.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base3.video.util.MatchVideoListItemView;

import g.o0_2;

import java.util.List;

import app.base.mvp.BasePresenterFragment;
import model.VideoItem;

import imageloader.ImageLoader;

public class MatchListAdapter extends RecyclerView.Adapter<MatchListAdapter.MatchHolder> {

    public final List<VideoItem> items;
    public final BasePresenterFragment host;
    public Context context = null;

    public MatchListAdapter(List<VideoItem> items, BasePresenterFragment host) {
        this.items = items;
        this.host = host;
        // Read only once here, so the host should already be attached to a context when the
        // adapter is built.
        this.context = host.getContext();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@o0_2 MatchListAdapter.MatchHolder holder, int position) {
        // position must lie within items, or get throws.
        final VideoItem vItem = items.get(position);
        ImageLoader.loadVideoCover(host, vItem.coverUrl, holder.avatarView, R.drawable.video_place_holder, R.drawable.video_error_holder);
        holder.nameView.setText(vItem.name);
    }


    @o0_2
    @Override
    public MatchListAdapter.MatchHolder onCreateViewHolder(@o0_2 ViewGroup parent, int viewType) {
        // Inflates against parent with attachToRoot false, so the row gets the parent's layout
        // params and RecyclerView attaches it itself.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_match, parent, false);
        return new MatchHolder(view);
    }


    public class MatchHolder extends RecyclerView.ViewHolder {

        public int index;

        public FrameLayout container;

        public ImageView avatarView;
        public TextView nameView;

        public MatchVideoListItemView videoView;

        public MatchHolder(View itemView) {
            super(itemView);
            // Only the avatar and name views are looked up, so index stays 0 and container and
            // videoView stay null here.
            avatarView = itemView.findViewById(R.id.iv_head_match);
            nameView = itemView.findViewById(R.id.tv_name);
        }

    }
}
