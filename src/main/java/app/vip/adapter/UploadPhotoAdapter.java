/*
 * List adapter for the upload-photo grid, built on BaseListAdapter. Every row uses
 * item_rv_upload_photo_act and an UploadPhotoViewHolder. The holder shows a fixed album image at
 * position 0 and loads each later item's url as a rounded image.
 */
package app.vip.adapter;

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
    public int getLayoutRes(int type) {
        return R.layout.item_rv_upload_photo_act;
    }

    @Override
    public BaseViewHolder2<ItemBrief> createViewHolder(View view, int type) {
        return new UploadPhotoViewHolder(view);
    }

    public class UploadPhotoViewHolder extends BaseViewHolder2<ItemBrief> {

        public final ImageView photoView;

        public UploadPhotoViewHolder(View itemView) {
            super(itemView);
            // The ImageView id is taken from the picture library's R class rather than the app's,
            // so the row layout needs that id or findViewById finds nothing.
            photoView = itemView.findViewById(com.luck.picture.lib.R.id.iv_photo);
        }

        @Override
        public void bind(ItemBrief item, int position) {
            // Position 0 ignores its item, so the first entry of the data list is never drawn as a
            // photo.
            if (position == 0) {
                photoView.setImageResource(R.drawable.open_album_upload_photo);
            } else {
                // Loading and error use different drawables here, with a rounding value of 13.
                ImageLoader.loadRounded(activity, item.url, photoView, R.drawable.milo_anchor_place_holder, R.drawable.milo_anchor_net_err, 13);
            }
        }
    }
}
