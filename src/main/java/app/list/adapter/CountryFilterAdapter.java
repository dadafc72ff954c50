/*
 * Lists countries for a filter and marks the row whose countryNum equals selectedCountry by
 * setting the whole row view selected, without changing the text style. setSelectedCountry stores
 * the key and redraws every row, so the previous selection is cleared in the same pass.
 */
package app.list.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milero.olim.android.R;

import app.base.adapter.BaseListAdapter;
import app.base.adapter.BaseViewHolder2;
import app.model3.CountryInfo;

public class CountryFilterAdapter extends BaseListAdapter<CountryInfo> {

    public Context context;

    public String selectedCountry = "";

    public CountryFilterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder2<CountryInfo> createViewHolder(View view, int viewType) {
        return new CountryFilterHolder(view);
    }

    public String getSelectedCountry() {
        return selectedCountry;
    }

    public void setSelectedCountry(String selectedCountry) {
        this.selectedCountry = selectedCountry;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int viewType) {
        // The same layout is used for every view type.
        return R.layout.item_country_match_filter;
    }

    public class CountryFilterHolder extends BaseViewHolder2<CountryInfo> {

        public TextView countryName;

        public CountryFilterHolder(View itemView) {
            super(itemView);
            countryName = itemView.findViewById(R.id.tv_countryName);
        }

        @Override
        public void bind(CountryInfo data, int position) {
            // A row with a null countryNum throws here, and a null selectedCountry matches no row.
            // Selection is set in both branches, so a recycled row loses a stale highlight.
            if (data.countryNum.equals(selectedCountry)) {
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }
            countryName.setText(data.getName());
        }
    }
}
