/*
 * Lists countries as filter options and marks the row whose countryNum equals selectedCountry by
 * setting the row view's selected state. setSelectedCountry stores the choice and rebinds all
 * rows, which moves the mark to the new row.
 */
package app.personal.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milero.olim.android.R;

import app.base.adapter.BaseListAdapter;
import app.base.adapter.BaseViewHolder2;
import app.model3.CountryInfo;

public class CountryFilterAdapter extends BaseListAdapter<CountryInfo> {

    public Context context;
    /**
     * Compared against each CountryInfo.countryNum; change it through setSelectedCountry so the
     * list refreshes.
     */
    public String selectedCountry = "";

    public CountryFilterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_country_match_filter;
    }

    @Override
    public BaseViewHolder2<CountryInfo> createViewHolder(View view, int viewType) {
        return new CountryFilterViewHolder(view);
    }

    public String getSelectedCountry(){
        return selectedCountry;
    }

    public void setSelectedCountry(String selectedCountry){
        this.selectedCountry = selectedCountry;
        notifyDataSetChanged();
    }

    public class CountryFilterViewHolder extends BaseViewHolder2<CountryInfo> {

        public TextView countryName;
        public CountryFilterViewHolder(View itemView) {
            super(itemView);
            countryName = itemView.findViewById(R.id.tv_countryName);

        }

        @Override
        public void bind(CountryInfo data, int position) {

            // equals is called on countryNum, so a country with a null countryNum throws here. The
            // false branch clears the selected state a recycled row may still carry from an
            // earlier item.
            if(data.countryNum.equals(selectedCountry)){
                itemView.setSelected(true);
            }else {
                itemView.setSelected(false);
            }

            countryName.setText(data.getName());
        }
    }
}
