/*
 * Lists CountryInfo entries for a filter and marks one of them as selected. The selection is a
 * country number held in selectedCountry. While binding, each holder compares its item's
 * countryNum with that number and sets the row view's selected state to match.
 */
package app.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milero.olim.android.R;

import app.model3.CountryInfo;

import app.base.adapter.BaseListAdapter;
import app.base.adapter.BaseViewHolder2;

public class CountryFilterAdapter extends BaseListAdapter<CountryInfo> {

    public Context context;
    public String selectedCountry = "";

    public CountryFilterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder2<CountryInfo> createViewHolder(View itemView, int viewType) {
        return new CountryFilterHolder(itemView);
    }

    @Override
    public int getLayoutRes(int i) {
        return R.layout.item_country_match_filter;
    }

    public String getSelectedCountry() {
        return this.selectedCountry;
    }

    /**
     * Rebinds every row, so the old choice is cleared and the new one marked in a single pass.
     */
    public void setSelectedCountry(String selectedCountry) {
        this.selectedCountry = selectedCountry;
        notifyDataSetChanged();
    }

    public class CountryFilterHolder extends BaseViewHolder2<CountryInfo> {

        public TextView countryName;

        public CountryFilterHolder(View itemView) {
            super(itemView);
            countryName = itemView.findViewById(R.id.tv_countryName);
        }

        @Override
        public void bind(CountryInfo data, int position) {
            // Matching uses countryNum while the label shows getName; countryNum must be non-null
            // here.
            if (data.countryNum.equals(selectedCountry)) {
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }
            countryName.setText(data.getName());
        }
    }
}
