/*
 * Supplies a photo grid whose holders are created through BaseListAdapter's layout and holder
 * hooks, showing a fixed upload tile at position 0 and the remaining items' images as rounded
 * pictures.
 */
package adapter2;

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
            // The id comes from the picture library's R class, so the item_rv_upload_photo_act
            // layout must contain a view with that id.
            this.imageView = itemView.findViewById(com.luck.picture.lib.R.id.iv_photo);
        }

        @Override
        public void bind(ItemBrief item, int position) {
            // Position 0 always shows the album upload drawable, whatever item sits there, so the
            // list's first entry's url is never loaded.
            if (position == 0) {
                imageView.setImageResource(R.drawable.open_album_upload_photo);
            } else {
                // Uses a separate error drawable from the placeholder and a corner value of 13.
                ImageLoader.loadRoundedImage(activity, item.url, imageView, R.drawable.milo_anchor_place_holder,
                        R.drawable.milo_anchor_net_err, 13);
            }
        }
    }
}
