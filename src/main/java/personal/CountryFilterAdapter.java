/*
 * Country list used as a filter: a row whose countryNum equals selectedCountry gets the view's
 * selected state, and the look comes from the layout's state-dependent resources. Holders read the
 * adapter's current selection at bind time.
 */
package personal;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milero.olim.android.R;

import app.base.adapter.BaseListAdapter;
import app.base.adapter.BaseViewHolder2;
import app.model3.CountryInfo;

public class CountryFilterAdapter extends BaseListAdapter<CountryInfo> {
    public String selectedCountry = "";

    public Context context;

    public CountryFilterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder2<CountryInfo> createViewHolder(View itemView, int viewType) {
        return new CountryFilterHolder(itemView);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_country_match_filter;
    }

    public class CountryFilterHolder extends BaseViewHolder2<CountryInfo> {
        public TextView nameView;

        public CountryFilterHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_countryName);
        }

        @Override
        public void bind(CountryInfo val, int position) {
            // Both outcomes set the state explicitly, so a recycled row loses an old selection. A
            // null countryNum throws.
            if (val.countryNum.equals(selectedCountry)) {
                itemView.setSelected(true);
            }else{
                itemView.setSelected(false);
            }
            nameView.setText(val.getName());
        }
    }

    public String getSelectedCountry() {
        return selectedCountry;
    }

    public void setSelectedCountry(String country) {
        selectedCountry = country;
        // Rebinds every row, clearing the previous selection and marking the new one.
        notifyDataSetChanged();
    }
}
