/*
 * Shows CountryInfo rows with a flag and a name, and highlights the row whose countryNum equals
 * selectedCountry. CountryViewHolder reads selectedCountry from the outer adapter each time bind
 * runs, and setSelectedCountry redraws every row.
 */
package app.personal.adapter;

import android.graphics.Color;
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

public class CountryAdapter extends BaseListAdapter<CountryInfo> {

    /**
     * Read directly by bind, so assigning this field without the setter changes nothing on screen
     * until rows bind again.
     */
    public String selectedCountry = "";

    public Fragment fragment;

    public CountryAdapter(Fragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public int getLayoutRes(int type) {
        return R.layout.item_pop_rv_country_home_fg;
    }

    @Override
    public BaseViewHolder2<CountryInfo> createViewHolder(View view, int type) {
        return new CountryViewHolder(view);
    }

    public class CountryViewHolder extends BaseViewHolder2<CountryInfo> {

        public TextView countryName;
        public ImageView flag;
        public LinearLayout container;

        public CountryViewHolder(View itemView) {
            super(itemView);
            countryName = itemView.findViewById(R.id.tv_country);
            flag = itemView.findViewById(R.id.iv_country);
            container = itemView.findViewById(R.id.ll_content);
        }

        @Override
        public void bind(CountryInfo action, int position) {
            // Row 0 always shows a fixed resource image instead of loading its countryFlag; every
            // later row loads countryFlag through ImageLoader with the fragment.
            if (position == 0) {
                flag.setVisibility(View.VISIBLE);
                flag.setImageResource(R.mipmap.home_all_country);
            } else {
                flag.setVisibility(View.VISIBLE);
                //设置国家信息
                ImageLoader.loadImage(fragment, action.countryFlag, flag);
            }

            // countryNum must be non-null because equals is called on it; both branches set the
            // color and the selected state, so a holder bound again after a selection change drops
            // an earlier highlight.
            if (action.countryNum.equals(selectedCountry)) {
                countryName.setTextColor(Color.WHITE);
                container.setSelected(true);
            } else {
                countryName.setTextColor(Color.BLACK);
                container.setSelected(false);
            }

            countryName.setText(action.getName());
        }
    }

    public String getSelectedCountry() {
        return selectedCountry;
    }

    public void setSelectedCountry(String selectedCountry) {
        // notifyDataSetChanged makes every row bind again, so the old row clears and the new one
        // highlights.
        this.selectedCountry = selectedCountry;
        notifyDataSetChanged();
    }
}
