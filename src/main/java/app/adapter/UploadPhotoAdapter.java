/*
 * Backs the photo upload grid through BaseListAdapter. Every view type uses one layout and one
 * PhotoHolder, whose bind shows an open-album tile at position 0 and the item's rounded photo
 * everywhere else.
 */
package app.adapter;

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
    public BaseViewHolder2<ItemBrief> createViewHolder(View view, int viewType) {
        return new PhotoHolder(view);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_rv_upload_photo_act;
    }

    public class PhotoHolder extends BaseViewHolder2<ItemBrief> {
        public final ImageView photoView;

        public PhotoHolder(View view) {
            super(view);
            // The image view id comes from the picture library's R class rather than the app's
            // own.
            photoView = view.findViewById(com.luck.picture.lib.R.id.iv_photo);
        }

        @Override
        public void bind(ItemBrief item, int position) {
            // Position 0 ignores its item entirely, so whatever item sits first in the data is
            // never drawn.
            if (position == 0) {
                photoView.setImageResource(R.drawable.open_album_upload_photo);
            } else {
                ImageLoader.displayRounded(activity, item.url, photoView, R.drawable.milo_anchor_place_holder, R.drawable.milo_anchor_net_err, 13);
            }
        }
    }
}
