/*
 * Renders a list of countries as rows with a flag and a name, and highlights the row whose
 * countryNum matches the selected code. The base adapter inflates the same layout for every row
 * and gets a CountryViewHolder from createViewHolder, whose bind fills the views. The outer
 * fragment is reached from each holder and handed to the image loader.
 */
package app.list.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.milero.olim.android.R;

import app.base.adapter.BaseListAdapter;
import app.base.adapter.BaseViewHolder2;
import app.model3.CountryInfo;
import image.ImageLoader;

public class CountryAdapter2 extends BaseListAdapter<CountryInfo> {


    /**
     * Every holder passes this fragment to ImageLoader, so flag loading is tied to it.
     */
    public Fragment fragment;
    public String selectedCode = "";

    public CountryAdapter2(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public BaseViewHolder2<CountryInfo> createViewHolder(View view, int viewType) {
        return new CountryViewHolder(view);
    }

    public String getSelectedCode() {
        return selectedCode;
    }

    /**
     * The full rebind lets the old row lose its highlight and the new one gain it. Writing the
     * public field directly skips this refresh.
     */
    public void setSelectedCode(String code) {
        this.selectedCode = code;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_pop_rv_country_home_fg;
    }

    public class CountryViewHolder extends BaseViewHolder2<CountryInfo> {

        public TextView countryName;
        public ImageView flagView;
        public LinearLayout contentLayout;

        public CountryViewHolder(View itemView) {
            super(itemView);
            countryName = itemView.findViewById(R.id.tv_country);
            flagView = itemView.findViewById(R.id.iv_country);
            contentLayout = itemView.findViewById(R.id.ll_content);
        }

        /**
         * Row 0 always shows the bundled all-countries icon, whatever its data holds. Both
         * branches reset visibility, text colour and selected state, so a recycled holder keeps
         * nothing from its previous row. countryNum must be non-null or equals throws.
         */
        @Override
        public void bind(CountryInfo country, int position) {
            // The first entry stands for all countries
            if (position == 0) {
                flagView.setVisibility(View.VISIBLE);
                flagView.setImageResource(R.mipmap.home_all_country);
            } else {
                flagView.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(fragment, country.countryFlag, flagView);
            }
            if (country.countryNum.equals(selectedCode)) {
                countryName.setTextColor(0xFFFFFFFF);
                contentLayout.setSelected(true);
            } else {
                countryName.setTextColor(0xFF000000);
                contentLayout.setSelected(false);
            }

            countryName.setText(country.getName());
        }
    }
}
