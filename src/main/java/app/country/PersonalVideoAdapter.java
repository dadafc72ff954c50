/*
 * Shows profile video covers in an editable mode or a viewing mode. In viewing mode the first
 * cover is shown plainly with its delete icon, while later covers are masked and have the icon
 * hidden. Editable mode shows every cover unmasked with a delete icon. setEditable rebinds every
 * row so all tiles switch together.
 */
package app.country;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.ItemPersonalVideoBinding;

import app.model3.FileInfo;

import image.ImageLoader;

import app.common.DensityUtil;

import org.jetbrains.annotations.NotNull;

public class PersonalVideoAdapter extends BaseQuickAdapter<FileInfo, BaseViewHolder> {
    public final Activity activity;
    public boolean editable = false;//是否可编辑

    public PersonalVideoAdapter(Activity activity) {
        super(R.layout.item_personal_video);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, FileInfo item) {
        // Each branch sets both the mask and the delete icon, because recycled rows keep whatever
        // visibility they had before.
        ItemPersonalVideoBinding bind = ItemPersonalVideoBinding.bind(holder.itemView);
        if (editable){
            //可编辑,所有item都不加遮罩
            bind.ivMask.setVisibility(View.GONE);
            // The cover source is taken from the mimeType field; corners use 10 dp converted to
            // pixels.
            bind.ivDelete.setVisibility(View.VISIBLE);
            //加载圆角
            ImageLoader.loadWithTransform(activity,item.mimeType,bind.ivCover,
                    R.mipmap.person_video_placeholder,
                    R.mipmap.person_video_placeholder,
                    DensityUtil.dpToPx(getContext(),10));
        }else {
            //设置内容
            if (holder.getAdapterPosition() >= 1){
                //第一个正常显示，其余的加遮罩
                bind.ivMask.setVisibility(View.VISIBLE);
                bind.ivDelete.setVisibility(View.GONE);
                // Masked covers use loadWithRadius with a raw 10 instead of a dp-converted value.
                ImageLoader.loadWithRadius(activity,item.mimeType,bind.ivCover,10,R.mipmap.person_video_placeholder,R.mipmap.person_video_placeholder);
            }else {
                bind.ivMask.setVisibility(View.GONE);
                bind.ivDelete.setVisibility(View.VISIBLE);
                //加载圆角
                ImageLoader.loadWithTransform(activity,item.mimeType,bind.ivCover,
                        R.mipmap.person_video_placeholder,
                        R.mipmap.person_video_placeholder,
                        DensityUtil.dpToPx(getContext(),10));
            }
        }

    }

    public boolean getEditable() {
        return editable;
    }

    /**
     * Full refresh so mask and delete icon are recomputed for all covers.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }
}
