/*
 * Fills the same rank row layout as StarRankAdapter from OrderSummary entries, but puts capacity
 * rather than count in the star column.
 */
package app.home2;

import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import java.util.List;

import image.ImageLoader;
import app.model3.OrderSummary;

public class VisitorRankAdapter extends BaseQuickAdapter<OrderSummary, BaseViewHolder> {
    public Fragment fragment;
    public VisitorRankAdapter(Fragment fragment) {
        super(R.layout.item_rv_rank_list_act);
        this.fragment = fragment;
    }

    /**
     * Leaves fragment null, and convert passes it to ImageLoader as is.
     */
    public VisitorRankAdapter(int layoutResId, @Nullable List<OrderSummary> data) {
        super(layoutResId, data);
    }


    @Override
    public void convert(BaseViewHolder helper, OrderSummary item) {
        // The rank text is the position plus 4; for example, position 0 shows 4 and position 6
        // shows 10.
        helper.setText(R.id.tv_orderNum, (getItemPosition(item) + 4) + "");
        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        helper.setText(R.id.tv_userName, item.name);
        //加载头像
        ImageLoader.loadAvatar(fragment, item.detail, iv_avatar, R.drawable.avatar_place_holder_visitor, R.drawable.avatar_place_holder_visitor);
        // quantity goes into the age/sex view and brand into the country text, both as plain
        // strings.
        helper.setText(R.id.tv_ageSex, item.quantity + "");

        ImageView iv_country = helper.getView(R.id.iv_country);
        ImageLoader.loadCountryFlag(fragment, item.description, iv_country);

        helper.setText(R.id.tv_country, item.brand);
        helper.setText(R.id.tv_starNum, item.capacity + "");
    }
}
