/*
 * Shows profile photos that can switch between an editable mode and a viewing mode. In viewing
 * mode only the first photo is shown plainly, and every later one gets a mask overlay. Editable
 * mode removes all masks. The flag lives in the adapter, and setEditable rebinds all rows so the
 * whole grid switches at once.
 */
package app.country;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.ItemPersonalPhotoBinding;

import app.model3.TagItem;

import image.ImageLoader;

import app.common.DensityUtil;

import org.jetbrains.annotations.NotNull;

public class PersonalPhotoAdapter extends BaseQuickAdapter<TagItem, BaseViewHolder> {
    public final Activity activity;
    public boolean editable = false;//是否可编辑

    public PersonalPhotoAdapter(Activity activity) {
        super(R.layout.item_personal_photo);
        this.activity = activity;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, TagItem item) {
        // Rebinding over the same row view on every call; each branch below sets the mask
        // explicitly because recycled rows keep their old visibility.
        ItemPersonalPhotoBinding bind = ItemPersonalPhotoBinding.bind(holder.itemView);
        //设置是否可编辑
        if (editable){
            //可编辑,所有item都不加遮罩
            bind.ivMask.setVisibility(View.GONE);
            //加载圆角
            ImageLoader.loadWithTransform(activity,item.note,bind.ivPhoto,
                    R.mipmap.person_photo_placeholder,
                    R.mipmap.person_photo_placeholder,
                    DensityUtil.dpToPx(getContext(),15));
        }else {
            //设置内容
            if (holder.getAdapterPosition() >= 1){
                //第一个正常显示，其余的加遮罩
                bind.ivMask.setVisibility(View.VISIBLE);
                // Masked photos use loadWithRadius with a raw 15, while unmasked ones use
                // loadWithTransform with 15 dp converted to pixels.
                ImageLoader.loadWithRadius(activity,item.note,bind.ivPhoto,15,R.mipmap.person_photo_placeholder,R.mipmap.person_photo_placeholder);
            }else {
                bind.ivMask.setVisibility(View.GONE);
                //加载圆角
                ImageLoader.loadWithTransform(activity,item.note,bind.ivPhoto,
                        R.mipmap.person_photo_placeholder,
                        R.mipmap.person_photo_placeholder,
                        DensityUtil.dpToPx(getContext(),15));
            }
        }

    }

    public boolean getEditable() {
        return editable;
    }

    /**
     * Full refresh so every tile re-evaluates its mask for the new mode.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }
}
