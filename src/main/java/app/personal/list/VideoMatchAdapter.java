/*
 * Lists match videos from a list of OrderBean, showing a thumbnail from the status field and the
 * orderNo field as the name in item_match rows. The list is held by reference, so changes to it
 * need a notify call before the RecyclerView sees them. Thumbnails load through the owning
 * fragment.
 */
package app.personal.list;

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

import app.base.mvp.BasePresenterFragment;
import app.image.ImageLoader;
import app.model3.OrderBean;

public class VideoMatchAdapter extends RecyclerView.Adapter<VideoMatchAdapter.VideoMatchViewHolder> {

    public final List<OrderBean> items;
    public Context context = null;
    public final BasePresenterFragment owner;

    public VideoMatchAdapter(List<OrderBean> items, BasePresenterFragment fragment) {
        this.items = items;
        this.owner = fragment;
        // Read once here and used later to inflate rows, so the fragment must be attached when the
        // adapter is built; a detached fragment returns a null context.
        context = fragment.getContext();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VideoMatchViewHolder holder, int position) {
        // position comes from the RecyclerView and stays below getItemCount, which follows
        // items.size().
        OrderBean orderBean = items.get(position);

        //封面
        ImageLoader.loadThumbnail(owner, orderBean.status, holder.headImage, R.drawable.video_place_holder, R.drawable.video_error_holder);
        holder.nameText.setText(orderBean.orderNo);
    }

    @NonNull
    @Override
    public VideoMatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself; parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_match, parent, false);
        return new VideoMatchViewHolder(view);
    }

    public class VideoMatchViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout frameLayout;
        public MatchVideoListItemView videoView;
        public ImageView headImage;
        public TextView nameText;
        public int position;

        public VideoMatchViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.iv_head_match);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }
}
