/*
 * Lists CountryInfo names for the filter and marks the row whose countryNum equals selectedCountry
 * with setSelected(true). BaseListAdapter gets the row layout from getLayoutRes and the holder
 * from createViewHolder, and the holder's bind does the marking.
 */
package app.home2;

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

    public String getSelectedCountry() {
        return selectedCountry;
    }

    /**
     * Rebinds all rows, so in one pass the old selection is cleared and the new one is marked.
     */
    public void setSelectedCountry(String selectedCountry) {
        this.selectedCountry = selectedCountry;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_country_match_filter;
    }

    @Override
    public BaseViewHolder2<CountryInfo> createViewHolder(View itemView, int viewType) {
        return new CountryFilterViewHolder(itemView);
    }

    public class CountryFilterViewHolder extends BaseViewHolder2<CountryInfo> {

        public TextView nameView;

        public CountryFilterViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_countryName);
        }

        @Override
        public void bind(CountryInfo item, int position) {
            // countryNum must be non-null, and the match is exact and case-sensitive.
            if (item.countryNum.equals(selectedCountry)) {
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }
            nameView.setText(item.getName());
        }
    }
}
