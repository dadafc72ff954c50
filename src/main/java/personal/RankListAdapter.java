/*
 * Binds ranking rows numbered from 4 on. Each OrderItem gives a rank number, a name, a photo, the
 * tv_ageSex text, a country flag and name, and a star count, with images loaded against the owning
 * fragment.
 */
package personal;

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

/**
 * 排名
 */
public class RankListAdapter extends BaseQuickAdapter<OrderItem, BaseViewHolder> {

    /**
     * Set only by the fragment constructor; the list constructor leaves it null, while the image
     * loads still use it.
     */
    public Fragment fragment;

    public RankListAdapter(int layoutResId, @Nullable List<OrderItem> data) {
        super(layoutResId, data);
    }

    public RankListAdapter(Fragment fragment) {
        super(R.layout.item_rv_rank_list_act);
        this.fragment = fragment;
    }

    @Override
    public void convert(BaseViewHolder helper, OrderItem item) {
        // The rank is the item's index in the data plus 4: index 0 shows "4" and index 6 shows
        // "10". If the lookup returns -1, the row shows "3".
        helper.setText(R.id.tv_orderNum, "" + (getItemPosition(item) + 4));
        ImageView imageView = (ImageView) helper.getView(R.id.iv_avatar);
        helper.setText(R.id.tv_userName, item.name);
        ImageLoader.loadPhoto(fragment, item.detail, imageView, R.drawable.avatar_place_holder_visitor, R.drawable.avatar_place_holder_visitor);
        // An empty builder and an empty suffix, so the view gets the quantity text alone.
        AppendTextUtil.appendAndSetText(new StringBuilder(), item.quantity, "", helper, R.id.tv_ageSex);
        ImageView ivCountry = (ImageView) helper.getView(R.id.iv_country);
        ImageLoader.loadFlag(fragment, item.description, ivCountry);

        helper.setText(R.id.tv_country, item.brand);
        AppendTextUtil.appendAndSetText(new StringBuilder(), item.count, "", helper, R.id.tv_starNum);

    }
}
