/*
 * Binds OrderBean entries to match cards. onCreateViewHolder inflates item_match using the context
 * taken from the host fragment. onBindViewHolder loads the video cover from status into the head
 * image and shows orderNo as the name. The adapter reads the list it was given directly, so
 * callers that change that list must notify the adapter themselves.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milero.olim.android.R;
import com.milero.olim.android.base.base5.video.util.MatchVideoListItemView;

import annotation.NonNull;

import java.util.List;

import app.model3.OrderBean;

import app.base.mvp.BasePresenterFragment;

import loader.ImageLoader;

public class MatchListAdapter extends RecyclerView.Adapter<MatchListAdapter.MatchViewHolder> {

    public final List<OrderBean> items;
    public final BasePresenterFragment host;

    public Context context = null;

    public MatchListAdapter(List<OrderBean> items, BasePresenterFragment host) {
        super();
        this.items = items;
        this.host = host;
        // The context is read only once, here, so the host must be attached when this adapter is
        // created; a null context would fail at inflation.
        this.context = host.getContext();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MatchViewHolder holder, int position) {
        OrderBean bean = items.get(position);
        // The host fragment is passed as the loader's owner, and the two drawables serve as the
        // placeholder and the error image.
        ImageLoader.loadVideoCover(host, bean.status, holder.headImage, R.drawable.video_place_holder, R.drawable.video_error_holder);
        holder.nameText.setText(bean.orderNo);
    }

    @NonNull
    @Override
    public MatchViewHolder onCreateViewHolder(@NonNull ViewGroup container, int index) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_match, container, false);
        return new MatchViewHolder(view);
    }

    public class MatchViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout container;
        public ImageView headImage;
        public TextView nameText;

        public int index;
        public MatchVideoListItemView videoView;

        /**
         * Looks up only headImage and nameText; the other fields keep their default values.
         */
        public MatchViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.iv_head_match);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }
}
