/*
 * Lists countries and highlights the one whose countryNum equals selectedCountry with a larger
 * name in a different color. BaseListAdapter calls getLayoutRes and createViewHolder to build
 * holders, and each holder's bind reads the adapter's current selection.
 */
package personal;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milero.olim.android.R;

import app.base.adapter.BaseListAdapter;
import app.base.adapter.BaseViewHolder2;
import app.model3.CountryInfo;

public class CountryAdapter extends BaseListAdapter<CountryInfo> {
    /**
     * Compared against countryNum in every bind. Change it through setSelectedCountry so the list
     * redraws.
     */
    public String selectedCountry = "";

    public Context context;

    public CountryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder2<CountryInfo> createViewHolder(View itemView, int viewType) {
        return new CountryHolder(itemView);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_rv_country_home_fg;
    }

    public class CountryHolder extends BaseViewHolder2<CountryInfo> {
        public TextView nameView;

        public CountryHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_countryName);
        }

        @Override
        public void bind(CountryInfo val, int position) {
            // countryNum is dereferenced, so a null value throws. Sizes are in sp: 22 when
            // selected and 16 otherwise, so selecting a country enlarges only that row.
            if (val.countryNum.equals(selectedCountry)) {
                nameView.setTextColor(context.getResources().getColor(R.color.color_333333));
                nameView.setTextSize(22.0f);
            }else{
                nameView.setTextColor(context.getResources().getColor(R.color.color_666666));
                nameView.setTextSize(16.0f);
            }
            nameView.setText(val.getName());
        }
    }

    public String getSelectedCountry() {
        return selectedCountry;
    }

    public void setSelectedCountry(String country) {
        selectedCountry = country;
        // Rebinds all rows so that both the old and the new selection update.
        notifyDataSetChanged();
    }
}
