/*
 * Binds photo items into a layout with an image and an overlay, choosing the overlay and the
 * loader from editMode and the row position. In edit mode, and at position 0 outside it, the
 * overlay is hidden and the image loads through loadWithTransform with 15 dp converted to pixels.
 * Every later position outside edit mode shows the overlay and loads through loadRounded with 15.
 * setEditMode switches modes and rebinds every row.
 */
package personal;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.ItemPersonalPhotoBinding;
import app.common.DensityUtil;
import app.model3.TagItem;

import b6.f_2;

import fq.d_2;

import image.ImageLoader;

public class PersonalPhotoAdapter extends f_2<TagItem, BaseViewHolder> {

    /**
     * Read at each bind; change it through setEditMode so visible rows redraw.
     */
    public boolean editMode = false;

    public final Activity activity;

    public PersonalPhotoAdapter(Activity activity) {
        super(R.layout.item_personal_photo);
        this.activity = activity;
    }

    @Override
    public void I(@d_2 BaseViewHolder holder, TagItem item) {
        ItemPersonalPhotoBinding binding = ItemPersonalPhotoBinding.bind(holder.itemView);

        // Edit mode overrides the position rule, so every photo, including later ones, is shown
        // without the overlay.
        if (editMode) {
            binding.overlayView.setVisibility(View.GONE);
            ImageLoader.loadWithTransform(activity, item.imageUrl, binding.photoView
                    , R.mipmap.person_photo_placeholder
                    , R.mipmap.person_photo_placeholder, DensityUtil.dpToPx(R(), 15.0F));
        } else {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a row's position is
            // unknown, and -1 falls into the else branch, binding it like the first photo.
            if (holder.getAdapterPosition() >= 1) {
                binding.overlayView.setVisibility(View.VISIBLE);
                ImageLoader.loadRounded(activity, item.imageUrl, binding.photoView
                        , 15
                        , R.mipmap.person_photo_placeholder
                        , R.mipmap.person_photo_placeholder);
            } else {
                binding.overlayView.setVisibility(View.GONE);
                ImageLoader.loadWithTransform(activity, item.imageUrl, binding.photoView
                        , R.mipmap.person_photo_placeholder
                        , R.mipmap.person_photo_placeholder, DensityUtil.dpToPx(R(), 15.0F));
            }
        }


    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // A full refresh is needed because every visible row's overlay and loader depend on the
        // mode.
        notifyDataSetChanged();
    }


}
