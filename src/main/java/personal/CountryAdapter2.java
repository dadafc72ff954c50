/*
 * Binds a list of countries into rows with a flag and a name, and highlights the row whose
 * countryNum equals selectedCode. Row 0 always shows a fixed all-countries icon. Every other row
 * loads its countryFlag through ImageLoader with the host fragment. setSelectedCode changes the
 * selection and rebinds all rows, so the old and new selected rows both redraw.
 */
package personal;

import android.graphics.Color;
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
     * Assigning this field directly changes the match used in bind but redraws nothing;
     * setSelectedCode does both.
     */
    public String selectedCode = "";

    /**
     * The host fragment passed to ImageLoader for flag loads.
     */
    public Fragment fragment;

    public CountryAdapter2(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_pop_rv_country_home_fg;
    }

    @Override
    public BaseViewHolder2<CountryInfo> createViewHolder(View view, int viewType) {
        return new CountryViewHolder(view);
    }

    public String getSelectedCode() {
        return selectedCode;
    }

    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
        // A full refresh is needed because the adapter does not track which row was highlighted
        // before, so only rebinding every row clears the old one.
        this.notifyDataSetChanged();
    }

    public class CountryViewHolder extends BaseViewHolder2<CountryInfo> {

        public TextView nameView;
        public ImageView flagView;

        public LinearLayout contentView;

        public CountryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_country);
            flagView = itemView.findViewById(R.id.iv_country);
            contentView = itemView.findViewById(R.id.ll_content);
        }

        @Override
        public void bind(CountryInfo item, int position) {
            // Position 0 ignores the item's countryFlag and always gets the bundled icon, whatever
            // that item holds.
            if (position == 0) {
                flagView.setVisibility(View.VISIBLE);
                flagView.setImageResource(R.mipmap.home_all_country);
            } else {
                flagView.setVisibility(View.VISIBLE);
                ImageLoader.loadInto(fragment, item.countryFlag, flagView);
            }

            // equals is called on countryNum, so an item with a null countryNum throws, while a
            // null selectedCode simply matches no row.
            if (item.countryNum.equals(selectedCode)) {
                nameView.setTextColor(Color.WHITE);
                // Both branches set text colour and selected state, so a recycled row never keeps
                // the previous item's highlight.
                contentView.setSelected(true);
            } else {
                nameView.setTextColor(Color.BLACK);
                contentView.setSelected(false);
            }
            nameView.setText(item.getName());
        }

    }
}
