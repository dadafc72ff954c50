/*
 * Builds the upload-photo list on BaseListAdapter, using one layout for every view type. The
 * holder is an inner class so that it can reach the adapter's activity when loading images. Slot 0
 * always shows the open-album drawable, whatever item sits there. Every later slot loads its
 * item's url rounded with 13, using separate placeholder and error drawables.
 */
package app.adapter7;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.milero.olim.android.R;

import app.base.adapter.BaseListAdapter;
import app.base.adapter.BaseViewHolder2;
import app.image.ImageLoader;
import app.model3.ItemBrief;

public class UploadPhotoAdapter extends BaseListAdapter<ItemBrief> {
    public final Activity activity;

    public UploadPhotoAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_rv_upload_photo_act;
    }

    @Override
    public BaseViewHolder2<ItemBrief> createViewHolder(View view, int viewType) {
        return new UploadPhotoViewHolder(view);
    }

    public class UploadPhotoViewHolder extends BaseViewHolder2<ItemBrief> {

        public final ImageView photoView;

        public UploadPhotoViewHolder(View itemView) {
            super(itemView);
            // The id comes from the picture library's R class rather than the app's, so the item
            // layout must contain a view with that id or photoView is null.
            photoView = itemView.findViewById(com.luck.picture.lib.R.id.iv_photo);
        }

        @Override
        public void bind(ItemBrief item, int position) {
            // Position 0 never reads its item, so the first data entry is never drawn from its
            // url.
            if (position == 0) {
                photoView.setImageResource(R.drawable.open_album_upload_photo);
            } else {
                ImageLoader.loadRoundedImage(activity, item.url, photoView, R.drawable.milo_anchor_place_holder, R.drawable.milo_anchor_net_err, 13);
            }
        }
    }
}
