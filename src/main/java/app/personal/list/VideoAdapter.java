/*
 * Binds personal video covers from FileInfo, passing the mimeType field as the cover image source.
 * When blurred is true, every cover loads sharp with rounded corners and a preview badge. When it
 * is false, only the first position does, and later covers load blurred behind a lock badge.
 * setBlurred stores the flag and rebinds all rows.
 */
package app.personal.list;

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

public class VideoAdapter extends BaseQuickAdapter<FileInfo, BaseViewHolder> {
    public final Activity activity;
    public boolean blurred = false;

    public VideoAdapter(Activity activity) {
        super(R.layout.item_personal_video);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, FileInfo item) {
        ItemPersonalVideoBinding binding = ItemPersonalVideoBinding.bind(holder.itemView);
        // Each branch sets both badges, because rows are reused and the other branch may have left
        // either one visible.
        if (this.blurred) {
            binding.lockBadge.setVisibility(View.GONE);
            binding.previewBadge.setVisibility(View.VISIBLE);
            ImageLoader.loadRoundedImage(this.activity, item.mimeType, binding.coverImage, R.mipmap.person_video_placeholder, R.mipmap.person_video_placeholder, DensityUtil.roundedCorners(getContext(), 10.0F));
        } else if (holder.getAdapterPosition() >= 1) {
            binding.lockBadge.setVisibility(View.VISIBLE);
            binding.previewBadge.setVisibility(View.GONE);
            ImageLoader.loadBlurredImage(this.activity, item.mimeType, binding.coverImage, 10, R.mipmap.person_video_placeholder, R.mipmap.person_video_placeholder);
        } else {
            binding.lockBadge.setVisibility(View.GONE);
            binding.previewBadge.setVisibility(View.VISIBLE);
            ImageLoader.loadRoundedImage(this.activity, item.mimeType, binding.coverImage, R.mipmap.person_video_placeholder, R.mipmap.person_video_placeholder, DensityUtil.roundedCorners(getContext(), 10.0F));
        }
    }

    public boolean isBlurred() {
        return this.blurred;
    }

    public void setBlurred(boolean blurred) {
        this.blurred = blurred;
        notifyDataSetChanged();
    }
}
