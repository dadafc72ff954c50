/*
 * Shows profile video covers from FileInfo items, with item.mimeType passed as the cover image
 * source. When blurred is false, every cover after the first is masked and its play icon hidden.
 * When blurred is true, all covers show unmasked with the play icon. setBlurred stores the flag
 * and rebinds every row.
 */
package app.list.adapter;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import fq.d_2;

import app.binding.ItemPersonalVideoBinding;
import app.model3.FileInfo;

import b6.f_2;

import app.common.DensityUtil;

import imageloader.ImageLoader;

public class VideoAdapter extends f_2<FileInfo, BaseViewHolder> {

    /**
     * Starts false, which masks every position from 1 up.
     */
    public boolean blurred = false;

    public final Activity activity;

    public VideoAdapter(Activity activity) {
        super(R.layout.item_personal_video);
        this.activity = activity;
    }

    @Override
    public void I(@d_2 BaseViewHolder helper, FileInfo item) {
        ItemPersonalVideoBinding binding = ItemPersonalVideoBinding.bind(helper.itemView);
        // The mask and the play icon are always set as a pair: when the mask shows, the play icon
        // is hidden, and the reverse.
        if (blurred) {
            binding.maskView.setVisibility(View.GONE);
            binding.ivPlay.setVisibility(View.VISIBLE);
            ImageLoader.loadRounded(activity, item.mimeType, binding.ivCover,
                    R.mipmap.person_video_placeholder,
                    R.mipmap.person_video_placeholder, DensityUtil.dp2px(R(), 10));
        } else {
            // With three videos and blurred false, position 0 shows its play icon and positions 1
            // and 2 are masked. A holder at position -1 takes the unmasked path.
            if (helper.getAdapterPosition() >= 1) {
                binding.maskView.setVisibility(View.VISIBLE);
                binding.ivPlay.setVisibility(View.GONE);
                // This path passes radius 10 unconverted, while the unmasked paths first convert
                // 10dp to pixels.
                ImageLoader.loadWithRadius(activity, item.mimeType, binding.ivCover, 10,
                        R.mipmap.person_video_placeholder,
                        R.mipmap.person_video_placeholder);
            } else {
                binding.maskView.setVisibility(View.GONE);
                binding.ivPlay.setVisibility(View.VISIBLE);
                ImageLoader.loadRounded(activity, item.mimeType, binding.ivCover,
                        R.mipmap.person_video_placeholder,
                        R.mipmap.person_video_placeholder, DensityUtil.dp2px(R(), 10));
            }
        }
    }

    public boolean getBlurred() {
        return blurred;
    }

    public void setBlurred(boolean blurred) {
        this.blurred = blurred;
        notifyDataSetChanged();
    }
}
