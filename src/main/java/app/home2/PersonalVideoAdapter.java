/*
 * Shows video covers from FileInfo rows and takes each cover image address from the mimeType
 * field. The hideVideos flag sets the look of the list. When it is true, every cover is sharp with
 * 10 dp rounded corners, shows a play icon and has no lock. When it is false, only position 0
 * looks that way; every later position is blurred, shows a lock and has no play icon.
 * setHideVideos stores the flag and rebinds every row.
 */
package app.home2;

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
     * False by default, which puts the list in the locked mode.
     */
    public boolean hideVideos = false;

    public PersonalVideoAdapter(Activity activity) {
        super(R.layout.item_personal_video);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, FileInfo item) {
        ItemPersonalVideoBinding itemPersonalVideoBinding = ItemPersonalVideoBinding.bind(helper.itemView);
        if (hideVideos) {
            itemPersonalVideoBinding.ivLock.setVisibility(View.GONE);
            itemPersonalVideoBinding.ivPlay.setVisibility(View.VISIBLE);
            ImageLoader.loadRoundedImage(activity, item.mimeType, itemPersonalVideoBinding.ivCover, R.mipmap.person_video_placeholder, R.mipmap.person_video_placeholder,
                    DensityUtil.dp2px(getContext(), 10.0F));
        } else {
            // Example: with hideVideos false, position 0 gets the play icon and a rounded cover,
            // and position 1 onward gets blur radius 10 and the lock. Both icons are set in each
            // branch so a recycled row always shows a matching pair.
            if (helper.getAdapterPosition() >= 1) {
                itemPersonalVideoBinding.ivLock.setVisibility(View.VISIBLE);
                itemPersonalVideoBinding.ivPlay.setVisibility(View.GONE);
                ImageLoader.loadBlurredImage(activity, item.mimeType, itemPersonalVideoBinding.ivCover, 10, R.mipmap.person_video_placeholder, R.mipmap.person_video_placeholder);
            } else {
                itemPersonalVideoBinding.ivLock.setVisibility(View.GONE);
                itemPersonalVideoBinding.ivPlay.setVisibility(View.VISIBLE);
                ImageLoader.loadRoundedImage(activity, item.mimeType, itemPersonalVideoBinding.ivCover, R.mipmap.person_video_placeholder, R.mipmap.person_video_placeholder,
                        DensityUtil.dp2px(getContext(), 10.0F));
            }
        }
    }

    public boolean isHideVideos() {
        return hideVideos;
    }

    public void setHideVideos(boolean hideVideos) {
        this.hideVideos = hideVideos;
        notifyDataSetChanged();
    }
}
