/*
 * Lists CountryInfo names and draws the row whose countryNum equals selectedCountry in larger,
 * darker text. indexOfSelectedCountry finds that row's index, and setSelectedCountry rebinds every
 * row so the old and new selections restyle together.
 */
package app.home2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milero.olim.android.R;

import app.base.adapter.BaseListAdapter;
import app.base.adapter.BaseViewHolder2;
import app.model3.CountryInfo;

public class CountryListAdapter extends BaseListAdapter<CountryInfo> {

    public Context context;
    public String selectedCountry = "";

    public CountryListAdapter(Context context) {
        this.context = context;
    }

    public String getSelectedCountry() {
        return selectedCountry;
    }

    /**
     * Scans in order and returns the first index whose countryNum equals selectedCountry, or -1
     * for an empty list or no match; for example, with items A, B, C and B selected it returns 1.
     */
    public int indexOfSelectedCountry() {
        for(int i = 0; i < getItems().size(); i++) {
            CountryInfo info = getItems().get(i);
            if (info.countryNum.equals(selectedCountry)) {
                return i;
            }
        }
        return -1;
    }
    public void setSelectedCountry(String selectedCountry) {
        this.selectedCountry = selectedCountry;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_rv_country_home_fg;
    }

    @Override
    public BaseViewHolder2<CountryInfo> createViewHolder(View itemView, int viewType) {
        return new CountryListViewHolder(itemView);
    }

    public class CountryListViewHolder extends BaseViewHolder2<CountryInfo> {

        public TextView nameView;

        public CountryListViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_countryName);
        }

        @Override
        public void bind(CountryInfo item, int position) {
            // setTextSize with a bare number uses sp units, so the selected row is 22sp, the
            // others 16sp, with the colour switched to match.
            if (item.countryNum.equals(selectedCountry)) {
                nameView.setTextColor(context.getResources().getColor(R.color.color_333333));
                nameView.setTextSize(22);
            } else {
                nameView.setTextColor(context.getResources().getColor(R.color.color_666666));
                nameView.setTextSize(16);
            }
            nameView.setText(item.getName());
        }
    }
}
