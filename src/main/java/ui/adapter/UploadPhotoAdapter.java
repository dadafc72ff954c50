/*
 * Feeds a photo grid built on BaseListAdapter, which gets its holder from createViewHolder and one
 * layout for every view type from getLayoutRes. The holder then draws either the fixed album tile
 * or a loaded photo.
 */
package ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.milero.olim.android.R;

import app.base.adapter.BaseListAdapter;
import app.base.adapter.BaseViewHolder2;

import app.model3.ItemBrief;

import image.ImageLoader;

public class UploadPhotoAdapter extends BaseListAdapter<ItemBrief> {
    public final Activity activity;

    public UploadPhotoAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public BaseViewHolder2<ItemBrief> createViewHolder(View itemView, int viewType) {
        return new UploadPhotoViewHolder(itemView);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_rv_upload_photo_act;
    }


    /**
     * An inner class rather than a static one, so bind can reach the adapter's activity.
     */
    public class UploadPhotoViewHolder extends BaseViewHolder2<ItemBrief> {
        public final ImageView imageView;

        public UploadPhotoViewHolder(View itemView) {
            super(itemView);
            // The view id comes from the picture library's R class, not from the app's.
            imageView = itemView.findViewById(com.luck.picture.lib.R.id.iv_photo);
        }

        @Override
        public void bind(ItemBrief itemEntry, int pos) {
            // the first item opens the album
            if (pos == 0) {
                // The item at position 0 is not read; its tile is always this drawable.
                imageView.setImageResource(R.drawable.open_album_upload_photo);
            } else {
                // The url is loaded with corner value 13, and two different drawables are passed
                // for the two drawable arguments.
                ImageLoader.loadRounded(activity, itemEntry.url, imageView, R.drawable.milo_anchor_place_holder, R.drawable.milo_anchor_net_err, 13);
            }
        }
    }
}
