/*
 * Shows CountryInfo names in a list and emphasizes the one whose countryNum matches
 * selectedCountry. setSelectedCountry stores the number and rebinds every row. Each
 * CountryHomeHolder then picks a text color and size while binding, reading the outer adapter's
 * context and selection.
 */
package app.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milero.olim.android.R;

import app.model3.CountryInfo;

import app.base.adapter.BaseListAdapter;
import app.base.adapter.BaseViewHolder2;

public class CountryHomeAdapter extends BaseListAdapter<CountryInfo> {

    public Context context;
    public String selectedCountry = "";

    public CountryHomeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder2<CountryInfo> createViewHolder(View itemView, int viewType) {
        return new CountryHomeHolder(itemView);
    }

    public String getSelectedCountry() {
        return this.selectedCountry;
    }

    /**
     * A full rebind is needed because the row highlighted before must also drop its style.
     */
    public void setSelectedCountry(String selectedCountry) {
        this.selectedCountry = selectedCountry;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int i) {
        return R.layout.item_rv_country_home_fg;
    }

    public class CountryHomeHolder extends BaseViewHolder2<CountryInfo> {

        public TextView countryName;

        public CountryHomeHolder(View itemView) {
            super(itemView);
            countryName = itemView.findViewById(R.id.tv_countryName);
        }

        @Override
        public void bind(CountryInfo data, int position) {
            // Selected rows get color_333333 at size 22 and all others color_666666 at 16;
            // setTextSize(float) takes scaled pixels. Each branch sets both values, so recycled
            // holders never carry the other look.
            if (data.countryNum.equals(selectedCountry)) {
                countryName.setTextColor(context.getResources().getColor(R.color.color_333333));
                countryName.setTextSize(22);
            } else {
                countryName.setTextColor(context.getResources().getColor(R.color.color_666666));
                countryName.setTextSize(16);
            }
            countryName.setText(data.getName());
        }
    }
}
