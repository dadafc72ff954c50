/*
 * Binds video items into a layout with a cover, an overlay and an icon, choosing from editMode and
 * the row position. In edit mode, and at position 0 outside it, the overlay is hidden, the icon
 * shown, and the cover loads through loadWithTransform with 10 dp converted to pixels. Every later
 * position outside edit mode shows the overlay, hides the icon and loads through loadRounded with
 * 10. The cover source is the item's mimeType field. setEditMode switches modes and rebinds every
 * row.
 */
package personal;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.ItemPersonalVideoBinding;
import app.common.DensityUtil;
import app.model3.FileInfo;

import b6.f_2;

import fq.d_2;

import image.ImageLoader;

public class PersonalVideoAdapter extends f_2<FileInfo, BaseViewHolder> {

    /**
     * Read at each bind; change it through setEditMode so visible rows redraw.
     */
    public boolean editMode = false;

    public final Activity activity;

    public PersonalVideoAdapter(Activity activity) {
        super(R.layout.item_personal_video);
        this.activity = activity;
    }

    @Override
    public void I(@d_2 BaseViewHolder holder, FileInfo item) {
        ItemPersonalVideoBinding binding = ItemPersonalVideoBinding.bind(holder.itemView);

        // Edit mode overrides the position rule, so every cover shows the icon and no overlay.
        if (editMode) {
            binding.overlayView.setVisibility(View.GONE);
            binding.iconView.setVisibility(View.VISIBLE);
            ImageLoader.loadWithTransform(activity, item.mimeType, binding.coverView
                    , R.mipmap.person_video_placeholder
                    , R.mipmap.person_video_placeholder, DensityUtil.dpToPx(R(), 10.0F));

        } else {
            // A position of -1 from getAdapterPosition, used while the position is unknown, falls
            // to the else branch and binds like the first video.
            if (holder.getAdapterPosition() >= 1) {
                binding.overlayView.setVisibility(View.VISIBLE);
                binding.iconView.setVisibility(View.GONE);
                ImageLoader.loadRounded(activity, item.mimeType, binding.coverView
                        , 10
                        , R.mipmap.person_video_placeholder
                        , R.mipmap.person_video_placeholder);
            } else {
                binding.overlayView.setVisibility(View.GONE);
                // Overlay and icon are always set as opposites, so a recycled row never shows both
                // or neither.
                binding.iconView.setVisibility(View.VISIBLE);
                ImageLoader.loadWithTransform(activity, item.mimeType, binding.coverView
                        , R.mipmap.person_video_placeholder
                        , R.mipmap.person_video_placeholder, DensityUtil.dpToPx(R(), 10.0F));

            }
        }


    }


    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // A full refresh is needed because every visible row's views and loader depend on the
        // mode.
        notifyDataSetChanged();
    }

}
