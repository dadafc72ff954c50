/*
 * Binds a list of CountryInfo rows into item views and highlights the row whose countryNum equals
 * selectedCountry. The base list adapter gets each row's layout from getLayoutRes and its holder
 * from createViewHolder, then calls CountryViewHolder.convert to fill it. Row 0 shows a bundled
 * icon instead of a loaded flag. Calling setSelectedCountry redraws the list, so the old highlight
 * clears and the new one appears.
 */
package app.profile2;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.base.adapter.BaseListAdapter;
import app.base.adapter.BaseViewHolder2;
import app.image.ImageLoader;
import app.model3.CountryInfo;

import com.milero.olim.android.R;

public class CountryAdapter2 extends BaseListAdapter<CountryInfo> {
    public Fragment activity;
    /**
     * Starts empty, so no row is highlighted until a value is set, unless some countryNum is
     * itself an empty string.
     */
    public String selectedCountry = "";

    public CountryAdapter2(Fragment activity) {
        super();
        this.activity = activity;
    }

    @Override
    public BaseViewHolder2<CountryInfo> createViewHolder(View view, int viewType) {
        return new CountryViewHolder(view);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_pop_rv_country_home_fg;
    }

    public String getSelectedCountry() {
        return selectedCountry;
    }

    public void setSelectedCountry(String selectedCountry) {
        this.selectedCountry = selectedCountry;
        // Redraws every row, because both the previously highlighted row and the new one have to
        // change.
        notifyDataSetChanged();
    }

    public class CountryViewHolder extends BaseViewHolder2<CountryInfo> {
        public ImageView flagView;
        public TextView nameView;
        public LinearLayout contentView;

        public CountryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_country);
            flagView = itemView.findViewById(R.id.iv_country);
            contentView = itemView.findViewById(R.id.ll_content);
        }

        @Override
        public void convert(CountryInfo countryInfo, int position) {
            // Position 0 gets the local image, and its countryFlag is never loaded.
            if (position == 0) {
                flagView.setVisibility(View.VISIBLE);
                flagView.setImageResource(R.mipmap.home_all_country);
            } else {
                flagView.setVisibility(View.VISIBLE);
                ImageLoader.loadInto(activity, countryInfo.countryFlag, flagView);
            }
            // equals is called on countryNum, so countryNum must not be null; a null
            // selectedCountry simply matches no row.
            if (countryInfo.countryNum.equals(selectedCountry)) {
                nameView.setTextColor(Color.WHITE);
                // Both branches set colour and selected state, so a recycled view never keeps the
                // highlight of the row it showed before.
                contentView.setSelected(true);
            } else {
                nameView.setTextColor(Color.BLACK);
                contentView.setSelected(false);
            }
            nameView.setText(countryInfo.getName());
        }
    }
}
