/*
 * Shows photos for upload. The first cell is always the add-photo image, and later cells load each
 * ItemBrief's url with rounded corners. Every view type uses the same layout.
 */
package app.vip.adapter2;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import app.base.adapter.BaseListAdapter;
import app.base.adapter.BaseViewHolder2;
import app.image.ImageLoader;
import app.model3.ItemBrief;

import com.milero.olim.android.R;

public class UploadPhotoAdapter extends BaseListAdapter<ItemBrief> {

    public final Activity activity;

    public UploadPhotoAdapter(Activity activity){
        super();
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

    public class PhotoViewHolder extends BaseViewHolder2<ItemBrief>{

        public final ImageView photoView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            // The ImageView id comes from the picture library's R class, not the app's.
            photoView = itemView.findViewById(com.luck.picture.lib.R.id.iv_photo);
        }

        @Override
        public void bind(ItemBrief data, int position) {
            // Position 0 ignores its data and shows the album entry image, so the list's first
            // item acts as the add button.
            if(position == 0){
                photoView.setImageResource(R.drawable.open_album_upload_photo);
            }else{
                // Corners are rounded to radius 13, with separate images for loading and for a
                // failed load.
                ImageLoader.loadRounded(activity, data.url, photoView,
                        R.drawable.milo_anchor_place_holder, R.drawable.milo_anchor_net_err, 13);
            }
        }
    }
}
