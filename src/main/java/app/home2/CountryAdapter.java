/*
 * Binds a list of CountryInfo rows into a country picker and highlights the one row whose
 * countryNum equals a stored selection string. BaseListAdapter supplies the rows and calls
 * getLayoutRes and createViewHolder for each one; CountryViewHolder.bind then fills in the flag,
 * the text colour and the name. Every bind call reads the selection, so changing it through
 * setSelectedCountry redraws the whole list.
 */
package app.home2;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.milero.olim.android.R;

import app.base.adapter.BaseListAdapter;
import app.base.adapter.BaseViewHolder2;
import image.ImageLoader;
import app.model3.CountryInfo;

public class CountryAdapter extends BaseListAdapter<CountryInfo> {
    /**
     * Starts empty, so no row is highlighted until a selection is set, unless a country's
     * countryNum is itself empty.
     */
    private String selectedCountry = "";
    /**
     * Handed to ImageLoader.loadFragmentImage when binding every row except position 0.
     */
    public Fragment fragment;

    public CountryAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_pop_rv_country_home_fg;
    }

    @Override
    public BaseViewHolder2<CountryInfo> createViewHolder(View v, int viewType) {
        return new CountryViewHolder(v);
    }

    public class CountryViewHolder extends BaseViewHolder2<CountryInfo> {
        public TextView nameView;
        public LinearLayout contentView;
        public ImageView flagView;

        public CountryViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_country);
            flagView = view.findViewById(R.id.iv_country);
            contentView = view.findViewById(R.id.ll_content);
        }

        @Override
        public void bind(CountryInfo country, int position) {
            // Position 0 always shows the bundled all-countries icon and ignores that item's
            // countryFlag. Each later position loads its own flag.
            if (position == 0) {
                flagView.setVisibility(View.VISIBLE);
                flagView.setImageResource(R.mipmap.home_all_country);
            } else {
                flagView.setVisibility(View.VISIBLE);
                ImageLoader.loadFragmentImage(fragment, country.countryFlag, flagView);
            }
            // Both branches set the colour and the selected state, so a recycled row never keeps a
            // previous row's highlight.
            if (country.countryNum.equals(selectedCountry)) {
                nameView.setTextColor(Color.WHITE);
                contentView.setSelected(true);
            } else {
                nameView.setTextColor(Color.BLACK);
                contentView.setSelected(false);
            }
            nameView.setText(country.getName());
        }
    }

    public String getSelectedCountry() {
        return selectedCountry;
    }

    /**
     * Calls notifyDataSetChanged because the previously selected row and the newly selected one
     * are not tracked by position, so every row must be rebound.
     */
    public void setSelectedCountry(String selectedCountry) {
        this.selectedCountry = selectedCountry;
        notifyDataSetChanged();
    }
}
