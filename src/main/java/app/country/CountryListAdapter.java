/*
 * Shows countries in a list and enlarges and darkens the entry whose countryNum matches the stored
 * selection. The adapter holds the selection and the Context used to read colors. Each view holder
 * styles its row from both while binding, and setSelectedCountry redraws every row.
 */
package app.country;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milero.olim.android.R;

import app.base.adapter.BaseListAdapter;
import app.base.adapter.BaseViewHolder2;

import app.model3.CountryInfo;

public class CountryListAdapter extends BaseListAdapter<CountryInfo> {
    public String selectedCountry = "";
    /**
     * Used only to read text colors while binding; the constructor must receive a non-null
     * Context.
     */
    public Context context = null;

    public CountryListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder2<CountryInfo> createViewHolder(View view, int viewType) {
        return new CountryListViewHolder(view);
    }

    public String getSelectedCountry() {
        return selectedCountry;
    }

    /**
     * Rebinds all rows so that only the new match keeps the large style.
     */
    public void setSelectedCountry(String selectedCountry) {
        this.selectedCountry = selectedCountry;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_rv_country_home_fg;
    }

    public class CountryListViewHolder extends BaseViewHolder2<CountryInfo> {
        public TextView countryName;

        public CountryListViewHolder(View itemView) {
            super(itemView);
            countryName = (TextView) itemView.findViewById(R.id.tv_countryName);
        }

        @Override
        public void bind(CountryInfo entity, int position) {
            // Selected rows get color_333333 at size 22, the rest color_666666 at size 16;
            // setTextSize with one argument uses sp units.
            if (entity.countryNum.equals(selectedCountry)){
                //选中的模型
                countryName.setTextColor(context.getResources().getColor(R.color.color_333333));
                countryName.setTextSize(22);
            }else {
                countryName.setTextColor(context.getResources().getColor(R.color.color_666666));
                countryName.setTextSize(16);
            }
            countryName.setText(entity.getName());

        }
    }
}
