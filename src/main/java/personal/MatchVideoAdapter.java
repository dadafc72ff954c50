/*
 * Plain RecyclerView adapter for match video cards: each OrderBean gives a cover image, loaded
 * against the host fragment, and a name. The list is held by reference, so callers change it and
 * then notify the adapter. The inflation context is read from the host once, in the constructor.
 */
package personal;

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
import com.milero.olim.android.base.base7.video.util.MatchVideoListItemView;

import app.base.mvp.BasePresenterFragment;
import app.model3.OrderBean;

import java.util.List;

import image.ImageLoader;

public class MatchVideoAdapter extends RecyclerView.Adapter<MatchVideoAdapter.MatchVideoHolder> {
    public final List<OrderBean> items;
    public final BasePresenterFragment host;
    /**
     * Taken from host.getContext() at construction, which is null if the host is not attached
     * then, so create the adapter while the host is attached.
     */
    public Context context = null;

    public MatchVideoAdapter(List<OrderBean> items, BasePresenterFragment host) {
        this.items = items;
        this.host = host;
        context = host.getContext();
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so additions appear after a notify call.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MatchVideoHolder holder, int position) {
        OrderBean item = items.get(position);
        // status is the cover source and orderNo the displayed name. Separate drawables cover
        // loading and failure.
        ImageLoader.loadVideoCover(host, item.status, holder.headImage, R.drawable.video_place_holder, R.drawable.video_error_holder);
        holder.nameText.setText(item.orderNo);
    }

    @NonNull
    @Override
    public MatchVideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_match, parent, false);
        return new MatchVideoHolder(view);
    }

    /**
     * Only nameText and headImage are looked up here; the other fields keep their default values.
     */
    public class MatchVideoHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView headImage;
        public FrameLayout videoContainer;
        public int position;
        public MatchVideoListItemView videoView;

        public MatchVideoHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.iv_head_match);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }
}
