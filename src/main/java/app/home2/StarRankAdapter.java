/*
 * Fills rank rows from OrderItem entries: rank number, name, avatar, quantity, country flag and
 * text, and the count field in the star column.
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
import app.model3.OrderItem;

public class StarRankAdapter extends BaseQuickAdapter<OrderItem, BaseViewHolder> {
    public Fragment fragment;
    /**
     * Only this constructor sets the fragment given to ImageLoader calls; the list-taking one
     * leaves it null.
     */
    public StarRankAdapter(Fragment fragment) {
        super(R.layout.item_rv_rank_list_act);
        this.fragment = fragment;
    }

    public StarRankAdapter(int layoutResId, @Nullable List<OrderItem> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, OrderItem item) {
        // The rank shown is the item's position plus 4, so the first row reads 4 and the tenth
        // reads 13.
        helper.setText(R.id.tv_orderNum, (getItemPosition(item) + 4) + "");
        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        helper.setText(R.id.tv_userName, item.name);
        ImageLoader.loadAvatar(fragment, item.detail, iv_avatar, R.drawable.avatar_place_holder_visitor, R.drawable.avatar_place_holder_visitor);
        helper.setText(R.id.tv_ageSex, item.quantity + "");

        ImageView iv_country = helper.getView(R.id.iv_country);
        ImageLoader.loadCountryFlag(fragment, item.description, iv_country);

        helper.setText(R.id.tv_country, item.brand);
        helper.setText(R.id.tv_starNum, item.count + "");
    }
}
