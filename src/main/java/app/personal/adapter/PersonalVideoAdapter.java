/*
 * Shows a user's videos as FileInfo rows whose cover image is loaded from the item's mimeType
 * field. hideCover and the adapter position decide whether a cover is clear with a play icon or
 * blurred under a mask. setHideCover changes the flag and redraws all rows.
 */
package app.personal.adapter;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.ItemPersonalVideoBinding;
import app.common.DensityUtil;
import app.image.ImageLoader;
import app.model3.FileInfo;
import b6.f_2;
import fq.d_2;

public class PersonalVideoAdapter extends f_2<FileInfo, BaseViewHolder> {
    public boolean hideCover = false;
    public final Activity activity;

    public PersonalVideoAdapter(Activity activity) {
        super(R.layout.item_personal_video);
        this.activity = activity;
    }


    @Override
    public void I(@d_2 BaseViewHolder helper, FileInfo item) {
        ItemPersonalVideoBinding binding = ItemPersonalVideoBinding.bind(helper.itemView);
        // When hideCover is true, every cover is clear, with a 10 dp corner radius and the play
        // icon shown.
        if (hideCover) {//隐藏封面
            binding.viewMask.setVisibility(View.GONE);
            binding.ivPlay.setVisibility(View.VISIBLE);
            ImageLoader.loadRounded(activity, item.mimeType, binding.ivCover, R.mipmap.person_video_placeholder, R.mipmap.person_video_placeholder, DensityUtil.dpToPx(R(), 10.0F));
        } else {//展示封面
            // Otherwise only position 0 is clear; from position 1 on, the cover gets a blur of 10
            // and the mask shows while the play icon hides. Each branch sets all three views.
            if (helper.getAdapterPosition() >= 1) {
                binding.viewMask.setVisibility(View.VISIBLE);
                binding.ivPlay.setVisibility(View.GONE);
                ImageLoader.loadBlurred(activity, item.mimeType, binding.ivCover, 10, R.mipmap.person_video_placeholder, R.mipmap.person_video_placeholder);
            } else { //封面
                binding.viewMask.setVisibility(View.GONE);
                binding.ivPlay.setVisibility(View.VISIBLE);
                ImageLoader.loadRounded(activity, item.mimeType, binding.ivCover, R.mipmap.person_video_placeholder, R.mipmap.person_video_placeholder, DensityUtil.dpToPx(R(), 10.0F));
            }
        }
    }

    public boolean getHideCover() {
        return hideCover;
    }

    public void setHideCover(boolean hideCover) {
        this.hideCover = hideCover;
        notifyDataSetChanged();
    }
}
