/*
 * Binds anchor cards from ProductDetail into item_rv_anchor_home_fg: a rounded avatar, a country
 * flag, a name, an online or busy state pill, and greeting and message buttons. The full bind in
 * convert(holder, item) sets all of these. The payload overload refreshes only the buttons when it
 * gets the "sayHi" payload, so a greeting can flip the buttons without reloading any images.
 * Images load through the fragment given to the second constructor; the first constructor leaves
 * fragment null.
 */
package app.personal.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import app.common.DensityUtil;
import app.image.ImageLoader;
import app.model3.ProductDetail;

public class AnchorAdapter extends BaseQuickAdapter<ProductDetail, BaseViewHolder> {

    /**
     * Serves as the lifecycle owner for every image load in this adapter.
     */
    public Fragment fragment;
    /**
     * Stored and changed through setEditMode; the binding code here does not read it.
     */
    public boolean editMode = false;

    public AnchorAdapter(int listItemLayoutResId, @Nullable List<ProductDetail> data) {
        super(listItemLayoutResId, data);
    }

    public AnchorAdapter(Fragment fragment){
        super(R.layout.item_rv_anchor_home_fg);
        this.fragment = fragment;

    }




    @Override
    public void convert(BaseViewHolder item, ProductDetail datum) {
        ImageView ivAnchorImg = item.getView(R.id.iv_anchorImg);

        // 主播在线状态
        View viewState = item.getView(R.id.view_state);
        LinearLayout llState = item.getView(R.id.ll_state);

        // visible controls whether the pill shows at all; when it does, deleted picks the busy
        // label and icon, and otherwise the online ones are used.
        if(datum.visible){
            llState.setVisibility(View.VISIBLE);
            if(datum.deleted){
                item.setText(R.id.tv_onlineText, getContext().getString(R.string.busy));
                viewState.setBackgroundResource(R.drawable.shape_busy_state_icon_bg);
            }else{
                item.setText(R.id.tv_onlineText, getContext().getString(R.string.online));
                viewState.setBackgroundResource(R.drawable.shape_online_state_icon_bg);
            }
        }else {
            llState.setVisibility(View.GONE);
        }


        // In both branches iv_audio is hidden and iv_video is shown. selected hides iv_hi and
        // shows iv_msg, and unselected does the reverse. For example, selected true gives a
        // message button and false gives a greeting button.
        if("3".equals(datum.title)){
            // 打招呼按钮
            item.setGone(R.id.iv_hi,  datum.selected);
            item.setGone(R.id.iv_msg,  !datum.selected);
            item.setGone(R.id.iv_audio, true);
            item.setGone(com.luck.picture.lib.R.id.iv_video, false);
        }else{
            // 打招呼按钮
            item.setGone(com.luck.picture.lib.R.id.iv_video,  false);
            item.setGone(R.id.iv_hi, datum.selected);
            item.setGone(R.id.iv_msg, !datum.selected);
            item.setGone(R.id.iv_audio, true);

        }


        // 头像
        ImageLoader.loadRoundedAvatar(fragment,  datum.bannerUrl,
                ivAnchorImg, R.drawable.milo_anchor_place_holder, R.drawable.milo_anchor_place_holder,
                DensityUtil.roundedCorners(getContext(), 17.0F));

        // 国家
        ImageView flImage = item.getView(R.id.iv_country);
        // The flag loads from the description field.
        ImageLoader.loadFlag(fragment, datum.description, flImage);

        // 用户名
        item.setText(R.id.tv_name, datum.subtitle);


    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, ProductDetail item, @NotNull List<?> payloads) {
        super.convert(holder, item, payloads);

        // An empty payload list means a full rebind through the two-argument convert.
        if (payloads.isEmpty()) {
            convert(holder, item);
        } else {
            // Only the first payload is read, and it is cast to String, so callers must notify
            // with String payloads; any string other than "sayHi" leaves the row as it is.
            String payload = (String) payloads.get(0);
            switch (payload) {
                case "sayHi":

                    // Repeats the button logic of the full bind, so the two must be changed
                    // together.
                    if("3".equals(item.title)){

                        // 打招呼按钮
                        holder.setGone(R.id.iv_hi,  item.selected);
                        holder.setGone(R.id.iv_msg,  !item.selected);
                        holder.setGone(R.id.iv_audio, true);
                        holder.setGone(com.luck.picture.lib.R.id.iv_video, false);
                    }else{
                        // 打招呼按钮
                        holder.setGone(com.luck.picture.lib.R.id.iv_video,  false);
                        holder.setGone(R.id.iv_hi, item.selected);
                        holder.setGone(R.id.iv_msg, !item.selected);
                        holder.setGone(R.id.iv_audio, true);

                    }


                    break;
            }
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Refreshes every row after storing the flag.
        notifyDataSetChanged();
    }



}
