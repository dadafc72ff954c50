/*
 * Binds OrderItem entries to ranked rows in the same layout and form as the OrderSummary rank
 * list. Rank numbers start at 4, after the first three places. The score line comes from count.
 * Image loads are tied to the fragment passed to the one-argument constructor.
 */
package app.country;

import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import java.util.List;

import app.model3.OrderItem;

import app.personal.adapter.AppendTextUtil;

import image.ImageLoader;

public class VisitorRankAdapter extends BaseQuickAdapter<OrderItem, BaseViewHolder> {

    /**
     * Null after the list constructor until set; required by all image loads in convert.
     */
    public Fragment fragment;

    public VisitorRankAdapter(int layoutResId, @Nullable List<OrderItem> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, OrderItem item) {
        //编号
        helper.setText(R.id.tv_orderNum, (getItemPosition(item) + 4) + "");
        //头像
        ImageView avatarImg = helper.getView(R.id.iv_avatar);
        //名称
        helper.setText(R.id.tv_userName, item.name);
        ImageLoader.loadAvatar(fragment, item.detail, avatarImg, R.drawable.avatar_place_holder_visitor, R.drawable.avatar_place_holder_visitor);
        //性别和年龄
        AppendTextUtil.appendAndSetText(new StringBuilder(), item.quantity, "", helper, R.id.tv_ageSex);
        //设置国家
        ImageView countryImg = helper.getView(R.id.iv_country);
        ImageLoader.loadFlag(fragment, item.description, countryImg);
        //设置国家名称
        helper.setText(R.id.tv_country, item.brand);
        //设置分数
        AppendTextUtil.appendAndSetText(new StringBuilder(), item.count, "", helper, R.id.tv_starNum);
    }

    /**
     * Uses the shared rank row layout and stores the fragment for avatar and flag loads.
     */
    public VisitorRankAdapter(Fragment mFragment) {
        super(R.layout.item_rv_rank_list_act);
        this.fragment = mFragment;
    }
}
