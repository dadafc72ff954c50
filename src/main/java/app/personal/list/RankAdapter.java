/*
 * Binds ranking rows from OrderSummary into item_rv_rank_list_act: a rank number, avatar, name,
 * age text, country flag and country name, and a star count. Images load through the fragment
 * given to the second constructor; the first constructor leaves fragment null.
 */
package app.personal.list;

import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import java.util.List;

import app.image.ImageLoader;
import app.model3.OrderSummary;
import app.personal.adapter.AppendTextUtil;

public class RankAdapter extends BaseQuickAdapter<OrderSummary, BaseViewHolder> {

    public Fragment fragment;

    public RankAdapter(int listItemLayoutResId, @Nullable List<OrderSummary> data) {
        super(listItemLayoutResId, data);
    }

    public RankAdapter(Fragment fragment) {
        super(R.layout.item_rv_rank_list_act);
        this.fragment = fragment;

    }

    /**
     * The rank shown is the item's index in the adapter data plus 4, so the first row reads 4 and
     * the second reads 5; the number comes from looking up the item, not from the holder's
     * position.
     */
    @Override
    public void convert(BaseViewHolder item, OrderSummary datum) {

        // 排名
        item.setText(R.id.tv_orderNum, (getItemPosition(datum) + 4) + "");

        // 头像
        ImageView imAvatar = item.getView(R.id.iv_avatar);
        // 名称
        item.setText(R.id.tv_userName, datum.name);
        // 头像
        ImageLoader.loadAvatar(fragment, datum.detail, imAvatar, R.drawable.avatar_place_holder_visitor, R.drawable.avatar_place_holder_visitor);



        // 年龄
        AppendTextUtil.appendAndSetText(new StringBuilder(), datum.quantity , "", item, R.id.tv_ageSex);

        // 国家
        ImageView flImage = item.getView(R.id.iv_country);
        // The flag loads from description, while the country label below uses brand; the star
        // count after it comes from capacity, passed with an empty suffix.
        ImageLoader.loadFlag(fragment, datum.description, flImage);

        // 国家
        item.setText(R.id.tv_country, datum.brand);

        // 星星个数
        AppendTextUtil.appendAndSetText(new StringBuilder(), datum.capacity, "",  item, R.id.tv_starNum);



    }
}
