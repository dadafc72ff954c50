/*
 * Binds OrderBean entries to match rows: the image whose source is item.status goes into the head
 * view, and orderNo is shown as the name. The list is kept by reference, not copied, so its owner
 * changes it and then notifies the adapter. The host fragment supplies the context for inflation
 * and is handed to ImageLoader.
 */
package app.home2;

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
import com.milero.olim.android.base.base4.video.util.MatchVideoListItemView;

import java.util.List;

import image.ImageLoader;
import app.model3.OrderBean;
import app.base.mvp.BasePresenterFragment;

public class MatchVideoAdapter extends RecyclerView.Adapter<MatchVideoAdapter.MatchVideoViewHolder> {

    public Context context = null;
    public final List<OrderBean> items;
    public final BasePresenterFragment host;

    public MatchVideoAdapter(List<OrderBean> items, BasePresenterFragment host) {
        this.items = items;
        this.host = host;
        // Read only once; if the host has no context yet, getContext() returns null and inflation
        // in onCreateViewHolder fails, so build the adapter after the host is attached.
        context= host.getContext();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MatchVideoViewHolder holder, int position) {
        OrderBean item = items.get(position);
        ImageLoader.loadImage(host, item.status, holder.headView,
                R.drawable.video_place_holder,
                R.drawable.video_error_holder);
        holder.nameView.setText(item.orderNo);
    }

    @NonNull
    @Override
    public MatchVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contextView = LayoutInflater.from(context).inflate(R.layout.item_match, parent, false);
        return new MatchVideoViewHolder(contextView);
    }

    public class MatchVideoViewHolder extends RecyclerView.ViewHolder {

        public MatchVideoListItemView videoItemView;
        public ImageView headView;
        public TextView nameView;
        public FrameLayout container;

        public int position;

        /**
         * position keeps its default.
         */
        public MatchVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            // View lookups run once per inflated row, so each bind only sets content.
            headView = itemView.findViewById(R.id.iv_head_match);
            nameView = itemView.findViewById(R.id.tv_name);
            videoItemView = itemView.findViewById(R.id.video_item_view);
            container = itemView.findViewById(R.id.container);
        }
    }
}
