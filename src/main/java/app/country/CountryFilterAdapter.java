/*
 * Shows countries as a filter list and marks the row whose countryNum equals the stored selection
 * as selected. The selection lives in the adapter, and each view holder reads it while binding.
 * Changing the selection through setSelectedCountry redraws all rows.
 */
package app.country;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milero.olim.android.R;

import app.base.adapter.BaseListAdapter;
import app.base.adapter.BaseViewHolder2;

import app.model3.CountryInfo;

public class CountryFilterAdapter extends BaseListAdapter<CountryInfo> {
    /**
     * Compared against each item's countryNum; the empty start value selects no row unless an item
     * has an empty countryNum.
     */
    public String selectedCountry = "";
    public Context context = null;

    public CountryFilterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder2<CountryInfo> createViewHolder(View view, int viewType) {
        return new CountryFilterViewHolder(view);
    }

    public String getSelectedCountry() {
        return selectedCountry;
    }

    /**
     * A full refresh is needed so the old row loses and the new row gains the selected state.
     */
    public void setSelectedCountry(String selectedCountry) {
        this.selectedCountry = selectedCountry;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_country_match_filter;
    }

    public class CountryFilterViewHolder extends BaseViewHolder2<CountryInfo> {
        public TextView countryName;

        public CountryFilterViewHolder(View itemView) {
            super(itemView);
            countryName = (TextView) itemView.findViewById(R.id.tv_countryName);
        }

        @Override
        public void bind(CountryInfo item, int position) {
            // countryNum must not be null, or equals throws; the selected flag drives the row's
            // state-based background.
            if (item.countryNum.equals(selectedCountry)) {
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }
            countryName.setText(item.getName());
        }
    }
}
