/*
 * Lists countries as text rows and enlarges the one whose countryNum equals selectedCountry.
 * setSelectedCountry stores the new key and redraws every row, so the same pass also resets the
 * row that was highlighted before.
 */
package app.list.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milero.olim.android.R;

import app.base.adapter.BaseListAdapter;
import app.base.adapter.BaseViewHolder2;
import app.model3.CountryInfo;

public class CountryAdapter extends BaseListAdapter<CountryInfo> {

    public Context context;

    /**
     * Compared with each row's countryNum using equals.
     */
    public String selectedCountry = "";

    public CountryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder2<CountryInfo> createViewHolder(View view, int viewType) {
        return new CountryHolder(view);
    }

    public String getSelectedCountry() {
        return selectedCountry;
    }

    public void setSelectedCountry(String selectedCountry) {
        this.selectedCountry = selectedCountry;
        notifyDataSetChanged();
    }

    /**
     * The same layout is used for every view type.
     */
    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_rv_country_home_fg;
    }

    public class CountryHolder extends BaseViewHolder2<CountryInfo> {

        public TextView countryName;

        public CountryHolder(View itemView) {
            super(itemView);
            countryName = itemView.findViewById(R.id.tv_countryName);
        }

        @Override
        public void bind(CountryInfo data, int position) {
            // countryNum is the receiver of equals, so a row with a null countryNum throws here. A
            // null selectedCountry simply matches no row.
            if (data.countryNum.equals(selectedCountry)) {
                countryName.setTextColor(context.getResources().getColor(R.color.color_333333));
                // Selected rows use 22sp darker text and all others 16sp lighter text. Both
                // branches set colour and size, because holders are recycled.
                countryName.setTextSize(22);
            } else {
                countryName.setTextColor(context.getResources().getColor(R.color.color_666666));
                countryName.setTextSize(16);
            }
            countryName.setText(data.getName());
        }
    }
}
