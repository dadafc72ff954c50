/*
 * Drives a plain RecyclerView list of OrderBean entries, each shown as a thumbnail and a name
 * line. The adapter reads from the list it was given and holds no copy, so the caller must notify
 * it after changing that list. Layout inflation uses the Context taken from the host fragment at
 * construction. Thumbnail loads are tied to that fragment.
 */
package app.country;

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
import com.milero.olim.android.base.base6.video.util.MatchVideoListItemView;

import java.util.List;

import app.model3.OrderBean;

import app.base.mvp.BasePresenterFragment;

import image.ImageLoader;

public class MatchVideoAdapter extends RecyclerView.Adapter<MatchVideoAdapter.MatchViewHolder> {

    /**
     * Same list instance the caller passed in; adding or removing entries elsewhere changes
     * getItemCount directly.
     */
    public final List<OrderBean> items;
    public Context context = null;
    public final BasePresenterFragment requestHost;

    public MatchVideoAdapter(List<OrderBean> items, BasePresenterFragment requestHost) {
        this.items = items;
        this.requestHost = requestHost;
        // Read once at construction, so the fragment must already be attached or inflation later
        // has a null Context.
        this.context = requestHost.getContext();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MatchViewHolder holder, int position) {
        final OrderBean bean = items.get(position);
        // status is used as the thumbnail source, with separate placeholders for loading and for
        // failure.
        ImageLoader.loadThumbnail(requestHost, bean.status, holder.headView, R.drawable.video_place_holder, R.drawable.video_error_holder);

        holder.nameText.setText(bean.orderNo);

    }

    @NonNull
    @Override
    public MatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_match, parent, false);
        return new MatchViewHolder(view);
    }

    public class MatchViewHolder extends RecyclerView.ViewHolder {
        public ImageView headView;
        public TextView nameText;
        public FrameLayout container;
        public MatchVideoListItemView videoView;
        public int index = 0;

        /**
         * Only the head image and name view are looked up here; the other public fields keep their
         * defaults unless set elsewhere.
         */
        public MatchViewHolder(View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.iv_head_match);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }
}
