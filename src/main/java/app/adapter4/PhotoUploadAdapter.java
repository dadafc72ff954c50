/*
 * Feeds an upload grid through BaseListAdapter, using one layout for every view type and a
 * PhotoViewHolder for each cell. Cell 0 always shows the add-photo drawable, whatever its
 * ItemBrief holds. Other cells load data.url as a rounded image, with separate placeholder and
 * error drawables and the Activity as context.
 */
package app.adapter4;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import app.base.adapter.BaseListAdapter;
import app.base.adapter.BaseViewHolder2;
import app.image.ImageLoader;

import com.milero.olim.android.R;

import app.model3.ItemBrief;

public class PhotoUploadAdapter extends BaseListAdapter<ItemBrief> {

    public final Activity activity;

    public PhotoUploadAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_rv_upload_photo_act;
    }

    @Override
    public BaseViewHolder2<ItemBrief> createViewHolder(View view, int viewType) {
        return new PhotoViewHolder(view);
    }

    public class PhotoViewHolder extends BaseViewHolder2<ItemBrief> {

        public final ImageView imageView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            // The id comes from the picture library's R class. The layout must contain a view with
            // that id, or findViewById returns null.
            imageView = itemView.findViewById(com.luck.picture.lib.R.id.iv_photo);
        }

        @Override
        public void bind(ItemBrief data, int pos) {
            // The first cell is the "add photo" button
            if (pos == 0) {
                imageView.setImageResource(R.drawable.open_album_upload_photo);
            } else {
                ImageLoader.loadRounded(activity, data.url, imageView, R.drawable.milo_anchor_place_holder, R.drawable.milo_anchor_net_err, 13);
            }
        }
    }
}
