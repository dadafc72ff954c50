/*
 * Binds OrderItem visitor rows in the same item_rv_rank_list_act layout as the rank list. Each row
 * shows a rank number, the avatar from detail, the name, a text from quantity, the flag from
 * description, the country from brand, and a star text taken from count. Image loads use the
 * fragment field, which only the Fragment constructor sets.
 */
package app.list;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import annotation.Nullable;

import java.util.List;

import app.model3.OrderItem;

import quickadapter.BaseQuickAdapter;

import loader.ImageLoader;

import app.personal.adapter.AppendTextUtil;

public class RankVisitorAdapter extends BaseQuickAdapter<OrderItem, BaseViewHolder> {
    public Fragment fragment;

    public RankVisitorAdapter(int layoutResId, @Nullable List<OrderItem> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, OrderItem item) {
        // The rank is the list position plus 4, so the first item reads "4" and the third reads
        // "6".
        helper.setText(R.id.tv_orderNum, "" + (getItemPosition(item) + 4));
        ImageView imageView = helper.getView(R.id.iv_avatar);
        helper.setText(R.id.tv_userName, item.name);
        ImageLoader.loadAvatar(fragment, item.detail, imageView, R.drawable.avatar_place_holder_visitor, R.drawable.avatar_place_holder_visitor);
        AppendTextUtil.appendAndSetText(new StringBuilder(), item.quantity, "", helper, R.id.tv_ageSex);
        ImageLoader.loadCountryFlag(fragment, item.description, (ImageView) helper.getView(R.id.iv_country));
        helper.setText(R.id.tv_country, item.brand);
        AppendTextUtil.appendAndSetText(new StringBuilder(), item.count, "", helper, R.id.tv_starNum);
    }

    public RankVisitorAdapter(Fragment fragment) {
        super(R.layout.item_rv_rank_list_act);
        this.fragment = fragment;
    }
}
