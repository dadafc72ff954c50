/*
 * Binds a list of CountryInfo rows, each with a flag and a name from one layout, and highlights
 * the row whose countryNum matches selectedCountry. The first row always shows a fixed mipmap
 * image instead of its item's flag. The other rows load countryFlag through ImageLoader, using the
 * stored fragment. setSelectedCountry stores the code and triggers notifyDataSetChanged, so rows
 * are rebound, the old highlight is cleared and the new one is drawn.
 */
package app.personal.list;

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
    public String selectedCountry = "";
    public Fragment fragment;

    public CountryAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public BaseViewHolder2<CountryInfo> createViewHolder(View view, int viewType) {
        return new CountryViewHolder(view);
    }

    public String getSelectedCountry() {
        return selectedCountry;
    }

    public void setSelectedCountry(String code) {
        this.selectedCountry = code;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_pop_rv_country_home_fg;
    }

    public class CountryViewHolder extends BaseViewHolder2<CountryInfo> {
        public TextView tvCountry;
        public ImageView ivCountryFlag;
        public LinearLayout llContent;

        public CountryViewHolder(View itemView) {
            super(itemView);
            tvCountry = itemView.findViewById(R.id.tv_country);
            ivCountryFlag = itemView.findViewById(R.id.iv_country);
            llContent = itemView.findViewById(R.id.ll_content);
        }

        @Override
        public void bind(CountryInfo data, int position) {
            if (position == 0) {
                ivCountryFlag.setVisibility(View.VISIBLE);
                ivCountryFlag.setImageResource(R.mipmap.home_all_country);
            } else {
                ivCountryFlag.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(fragment, data.countryFlag, ivCountryFlag);
            }

            // countryNum must not be null, because equals is called on it. For example, with
            // selectedCountry "86" the item whose countryNum is "86" gets white text and a
            // selected container, and every other row gets black text and an unselected container.
            if (data.countryNum.equals(selectedCountry)) {
                tvCountry.setTextColor(Color.WHITE);
                llContent.setSelected(true);
            } else {
                tvCountry.setTextColor(Color.BLACK);
                llContent.setSelected(false);
            }
            tvCountry.setText(data.getName());
        }
    }
}
