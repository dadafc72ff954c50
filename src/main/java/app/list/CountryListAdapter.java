/*
 * Binds a list of CountryInfo rows into item views and highlights the row whose countryNum matches
 * a selected code. The selected code is state shared by all rows: setSelectedCode stores it and
 * calls notifyDataSetChanged, so every visible row rebinds with the new highlight. Position 0
 * shows a fixed mipmap image, and other rows load their flag through ImageLoader.loadFlag, scoped
 * to the held Fragment.
 */
package app.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.milero.olim.android.R;

import app.base.adapter.BaseListAdapter;
import app.base.adapter.BaseViewHolder2;
import app.image.ImageLoader;
import app.model3.CountryInfo;

public class CountryListAdapter extends BaseListAdapter<CountryInfo> {
    /**
     * Compared by equals against each item's countryNum in bind.
     */
    public String selectedCode = "";
    public Fragment fragment;

    public CountryListAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public BaseViewHolder2<CountryInfo> createViewHolder(View itemView, int viewType) {
        return new CountryViewHolder(itemView);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_pop_rv_country_home_fg;
    }

    public class CountryViewHolder extends BaseViewHolder2<CountryInfo> {
        public TextView countryName;
        public ImageView countryFlag;
        public LinearLayout contentLayout;

        public CountryViewHolder(View itemView) {
            super(itemView);
            countryName = itemView.findViewById(R.id.tv_country);
            countryFlag = itemView.findViewById(R.id.iv_country);
            contentLayout = itemView.findViewById(R.id.ll_content);
        }

        @Override
        public void bind(CountryInfo item, int position) {
            // Position 0 shows a fixed mipmap image whatever its item holds; only later rows use
            // the item's countryFlag.
            if (position == 0) {
                countryFlag.setVisibility(View.VISIBLE);
                countryFlag.setImageResource(R.mipmap.home_all_country);
            } else {
                countryFlag.setVisibility(View.VISIBLE);
                ImageLoader.loadFlag(fragment, item.countryFlag, countryFlag);
            }
            // item.countryNum is the receiver, so a null countryNum throws here, while a null
            // selectedCode just gives no match. Both branches set colour and selected state
            // because recycled views keep whatever the last bind left.
            if (item.countryNum.equals(selectedCode)) {
                countryName.setTextColor(0xFFFFFFFF);
                contentLayout.setSelected(true);
            } else {
                countryName.setTextColor(0xFF000000);
                contentLayout.setSelected(false);
            }
            countryName.setText(item.getName());
        }
    }

    public String getSelectedCode() {
        return selectedCode;
    }

    /**
     * Rebinding every row also clears the highlight from the row that was selected before.
     */
    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
        notifyDataSetChanged();
    }
}
