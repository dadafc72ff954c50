/*
 * Renders rank-list rows from OrderSummary entries: a number, avatar, name, quantity, country
 * flag, country name and capacity. The number shown is k0's result for the item plus 4, so a
 * result of 0 reads "4". Image loads are scoped to the fragment field, which the single-argument
 * constructor sets.
 */
package app.list.adapter;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import g.q0_2;

import java.util.List;

import app.model3.OrderSummary;

import app.personal.adapter.AppendTextUtil;

import b6.f_2;

import imageloader.ImageLoader;

public class RankListAdapter extends f_2<OrderSummary, BaseViewHolder> {

    public Fragment fragment;

    /**
     * Leaves fragment null, so image loads receive null unless the field is assigned afterwards.
     */
    public RankListAdapter(int layoutResId, @q0_2 List<OrderSummary> data) {
        super(layoutResId, data);
    }

    @Override
    public void I(BaseViewHolder helper, OrderSummary item) {
        // The parentheses make the addition happen before concatenation with "". A k0 result of 2
        // gives "6", not "24".
        helper.setText(R.id.tv_orderNum, "" + (k0(item) + 4));
        ImageView imageView = helper.getView(R.id.iv_avatar);
        helper.setText(R.id.tv_userName, item.name);
        ImageLoader.loadAvatar(fragment, item.detail, imageView,
                R.drawable.avatar_place_holder_visitor,
                R.drawable.avatar_place_holder_visitor);
        AppendTextUtil.appendAndSetText(new StringBuilder(), item.quantity, "", helper, R.id.tv_ageSex);
        ImageView countryFlag = helper.getView(R.id.iv_country);
        ImageLoader.loadCountryFlag(fragment, item.description, countryFlag);
        helper.setText(R.id.tv_country, item.brand);
        // The star view is filled from capacity, and the age/sex view above from quantity.
        AppendTextUtil.appendAndSetText(new StringBuilder(), item.capacity, "", helper, R.id.tv_starNum);
    }

    public RankListAdapter(Fragment fragment) {
        super(R.layout.item_rv_rank_list_act);
        this.fragment = fragment;
    }
}
