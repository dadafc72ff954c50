/*
 * Shows countries in a list where the row whose countryNum matches selectedCountry is drawn larger
 * and darker. The adapter stores the selection; setSelectedCountry replaces it and rebinds every
 * row, so the old choice goes back to the normal style.
 */
package app.personal.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milero.olim.android.R;

import app.base.adapter.BaseListAdapter;
import app.base.adapter.BaseViewHolder2;
import app.model3.CountryInfo;

public class CountryHomeAdapter extends BaseListAdapter<CountryInfo> {

    public Context context;
    public String selectedCountry = "";

    public CountryHomeAdapter(Context context) {
        // Kept so rows can read color resources while binding.
        this.context = context;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_rv_country_home_fg;
    }

    @Override
    public BaseViewHolder2<CountryInfo> createViewHolder(View view, int viewType) {
        return new CountryHomeViewHolder(view);
    }

    public String getSelectedCountry(){
        return selectedCountry;
    }

    public void setSelectedCountry(String selectedCountry){
        this.selectedCountry = selectedCountry;
        notifyDataSetChanged();
    }

    public class CountryHomeViewHolder extends BaseViewHolder2<CountryInfo> {

        public TextView countryName;
        public CountryHomeViewHolder(View itemView) {
            super(itemView);
            countryName = itemView.findViewById(R.id.tv_countryName);

        }

        @Override
        public void bind(CountryInfo data, int position) {

            // The selected row gets color_333333 at 22, and the others get color_666666 at 16;
            // setTextSize(float) reads these values as sp. Both branches set color and size
            // because rows are reused, and equals on a null countryNum throws.
            if(data.countryNum.equals(selectedCountry)){
                countryName.setTextColor(context.getResources().getColor(R.color.color_333333));
                countryName.setTextSize(22);
            }else {
                countryName.setTextColor(context.getResources().getColor(R.color.color_666666));
                countryName.setTextSize(16);
            }

            countryName.setText(data.getName());
        }
    }
}
