/*
 * Binds call records to rows with a name, an avatar, a formatted time and an online marker. A
 * description of "1" picks one default avatar and any other value picks the other. That default is
 * used while loading and on failure. The published flag toggles both the online icon and the
 * avatar's selected state.
 */
package home.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import util.ImageLoader;
import util.TextFormatter;

import binding.ItemCallsBinding;

import app.model3.DetailBean;

import org.jetbrains.annotations.NotNull;

public class CallItemAdapter extends BaseQuickAdapter<DetailBean, BaseViewHolder> {
    public CallItemAdapter(){
        super(R.layout.item_calls);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, DetailBean item) {
        ItemCallsBinding bind = ItemCallsBinding.bind(helper.itemView);
        // The row title is taken from the email field.
        bind.tvName.setText(item.email);
        int temp;
        // Null or any value other than "1" falls through to the female default, because the
        // constant is the receiver of equals.
        if ("1".equals(item.description)){
            temp = R.drawable.header_img_male_registration_act;
        }else{
            temp = R.drawable.header_img_female_registration_act;
        }
        ImageLoader.load(getContext(),bind.ivAvatar,item.summary,temp,temp);

        // The time text comes from the shared formatter called with true.
        String updateTime = TextFormatter.format(item.updateTime, true);
        bind.tvTime.setText(updateTime);
        //设置在线(是否展示)
        if (item.published){
            // Both states are set on each bind so a recycled row never keeps the previous record's
            // online look.
            bind.ivOnline.setVisibility(View.VISIBLE);
            bind.ivAvatar.setSelected(true);
        }else {
            bind.ivOnline.setVisibility(View.GONE);
            bind.ivAvatar.setSelected(false);
        }
    }
}
