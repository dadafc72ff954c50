/*
 * Binds a list of CountryInfo rows and highlights the row whose countryNum matches a shared
 * selected code. BaseListAdapter uses the same layout for every view type. Callers change the
 * highlight through setSelectedCode, which redraws the list, and each holder compares its country
 * with that code in bind. The fragment given to the constructor is passed to ImageLoader for every
 * flag load.
 */
package app.country;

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
     * Shared by every holder and compared with CountryInfo.countryNum in bind, so it must hold the
     * same kind of code the rows carry.
     */
    public String selectedCode = "";
    public Fragment fragment;
    public CountryAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public BaseViewHolder2<CountryInfo> createViewHolder(View v, int viewType) {
        return new CountryViewHolder(v);
    }

    public String getSelectedCode() {
        return selectedCode;
    }

    public void setSelectedCode(String id) {
        this.selectedCode = id;
        // Rebinds all rows so the old highlight is cleared and the new one is drawn; assigning the
        // field directly would leave visible rows stale until they are rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_pop_rv_country_home_fg;
    }

    public class CountryViewHolder extends BaseViewHolder2<CountryInfo> {

        public TextView tvCountry;
        public ImageView ivCountry;
        public LinearLayout llContent;

        public CountryViewHolder(View itemView) {
            super(itemView);
            tvCountry = (TextView) itemView.findViewById(R.id.tv_country);
            ivCountry = (ImageView) itemView.findViewById(R.id.iv_country);
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
        }

        @Override
        public void bind(CountryInfo country, int position) {
            // The first entry stands for all countries.
            if (position==0){
                ivCountry.setVisibility(View.VISIBLE);
                ivCountry.setImageResource(R.mipmap.home_all_country);
            }else{
                ivCountry.setVisibility(View.VISIBLE);
                // Rows after the first load countryFlag through ImageLoader, using the owning
                // fragment.
                ImageLoader.load(fragment,country.countryFlag, ivCountry);
            }
            // The matching row gets white text and a selected container; every other row is reset
            // to black and unselected, which matters because holders are reused for different
            // rows.
            if (country.countryNum.equals(selectedCode)) {
                tvCountry.setTextColor(Color.WHITE);
                llContent.setSelected(true);
            } else {
                tvCountry.setTextColor(Color.BLACK);
                llContent.setSelected(false);
            }
            tvCountry.setText(country.getName());
        }
    }
}
