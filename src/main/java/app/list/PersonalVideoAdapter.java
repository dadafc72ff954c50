/*
 * Binds FileInfo rows into video thumbnails in one of two looks: locked, with the lock icon and no
 * hint, or unlocked, with the hint and no lock icon. The locked flag applies to the whole list,
 * and setLocked stores it and rebinds every row. When the flag is off, position 0 still gets the
 * locked look. The thumbnail source is each file's mimeType field, loaded with rounded corners by
 * one of two ImageLoader calls.
 */
package app.list;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import app.binding.ItemPersonalVideoBinding;
import app.common.DensityUtil;
import app.image.ImageLoader;
import app.model3.FileInfo;

public class PersonalVideoAdapter extends BaseQuickAdapter<FileInfo, BaseViewHolder> {
    public final Activity activity;
    /**
     * False by default, so every row except position 0 binds unlocked until setLocked(true) is
     * called.
     */
    public boolean locked = false;

    public PersonalVideoAdapter(Activity activity) {
        super(R.layout.item_personal_video);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, FileInfo file) {
        ItemPersonalVideoBinding b = ItemPersonalVideoBinding.bind(holder.itemView);

        // Locked: every row, position 0 included, hides the hint and shows the lock icon.
        if (locked) {
            b.hintView.setVisibility(View.GONE);
            b.lockIcon.setVisibility(View.VISIBLE);
            // The corner radius is converted from 10 dp to pixels through DensityUtil here, while
            // the unlocked branch passes a raw 10 to loadRoundedImage.
            ImageLoader.loadImageWithTransform(activity, file.mimeType, b.thumbnail,
                    R.mipmap.person_video_placeholder, R.mipmap.person_video_placeholder, DensityUtil.dpToPx(getContext(), 10.0F));
        } else {
            // Example: with locked false, positions 1, 2 and 3 show the hint, and position 0 falls
            // to the else branch and looks locked.
            if (holder.getAdapterPosition() >= 1) {
                b.hintView.setVisibility(View.VISIBLE);
                b.lockIcon.setVisibility(View.GONE);
                ImageLoader.loadRoundedImage(activity, file.mimeType, b.thumbnail, 10,
                        R.mipmap.person_video_placeholder, R.mipmap.person_video_placeholder);
            } else {
                b.hintView.setVisibility(View.GONE);
                b.lockIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadImageWithTransform(activity, file.mimeType, b.thumbnail,
                        R.mipmap.person_video_placeholder, R.mipmap.person_video_placeholder, DensityUtil.dpToPx(getContext(), 10.0F));
            }
        }
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        // Every row must rebind, because the branch each row takes depends on this flag.
        notifyDataSetChanged();
    }
}
