/*
 * Fills ranking rows from OrderSummary with the same layout and steps as RankAdapter, but shows
 * capacity as the star number. ImageLoader calls use the fragment field, which only the Fragment
 * constructor sets.
 */
package app.personal.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import java.util.List;

import app.model3.OrderSummary;

import app.image.ImageLoader;

public class RankUserAdapter extends BaseQuickAdapter<OrderSummary, BaseViewHolder> {
    public Fragment fragment;

    public RankUserAdapter(int res, @Nullable List<OrderSummary> list) {
        super(res, list);
    }

    public RankUserAdapter(Fragment fragment) {
        super(R.layout.item_rv_rank_list_act);
        this.fragment=fragment;
    }


    @Override
    public void convert(BaseViewHolder helper, OrderSummary item) {
        // The rank text is the item's index in the adapter data plus 4: index 0 shows "4" and
        // index 5 shows "9".
        helper.setText(R.id.tv_orderNum,(getItemPosition(item)+4)+"");
        ImageView head = helper.getView(R.id.iv_avatar);
        helper.setText(R.id.tv_userName, item.name);
        ImageLoader.loadAvatar(fragment,item.detail,head,R.drawable.avatar_place_holder_visitor, R.drawable.avatar_place_holder_visitor);

        StringBuilder ageSexStrBuilder = new StringBuilder();
        AppendTextUtil.appendAndSetText(ageSexStrBuilder, item.quantity, "", helper, R.id.tv_ageSex);
        ImageView countryImg = helper.getView(R.id.iv_country);
        ImageLoader.loadCountryFlag(fragment,item.description,countryImg);
        helper.setText(R.id.tv_country,item.brand);

        StringBuilder starStrBuilder = new StringBuilder();
        // A fresh builder each time keeps numbers from earlier rows out of the text. The empty
        // unit shows capacity alone, so 120 appears as "120".
        AppendTextUtil.appendAndSetText(starStrBuilder, item.capacity, "", helper, R.id.tv_starNum);
    }
}
