/*
 * Shows CountryInfo names in the home country strip. The row whose countryNum equals
 * selectedCountry is drawn in color_333333 at size 22, and the others in color_666666 at size 16.
 * The context passed in is read in every bind to look up colors, so it must be non-null.
 * setSelectedCountry redraws all rows after a change.
 */
package app.personal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.base.adapter.BaseListAdapter;
import app.base.adapter.BaseViewHolder2;
import app.model3.CountryInfo;

import com.milero.olim.android.R;

public class CountryHomeAdapter extends BaseListAdapter<CountryInfo> {

    // 声明Context变量
    public Context context;
    // 声明当前选择的国家
    public String selectedCountry = "";

    // 构造方法，接受Context参数
    public CountryHomeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder2<CountryInfo> createViewHolder(View itemView, int viewType) {
        // 创建ViewHolder
        return new CountryHomeViewHolder(itemView);
    }

    @Override
    public int getLayoutRes(int position) {
        // 返回布局文件
        return R.layout.item_rv_country_home_fg;
    }

    public class CountryHomeViewHolder extends BaseViewHolder2<CountryInfo> {
        // 声明TextView变量
        public TextView countryName;

        // 构造方法，接受View参数
        public CountryHomeViewHolder(View itemView) {
            super(itemView);
            // 获取TextView
            countryName = itemView.findViewById(R.id.tv_countryName);
        }

        @Override
        public void bind(CountryInfo model, int position) {
            // 绑定数据
            if (model.countryNum.equals(selectedCountry)) {
                // TextView.setTextSize(float) takes scaled pixels, so 22 and 16 are sp. Both
                // branches set color and size because recycled rows keep their last styling.
                countryName.setTextColor(context.getResources().getColor(R.color.color_333333));
                countryName.setTextSize(22);
            } else {
                countryName.setTextColor(context.getResources().getColor(R.color.color_666666));
                countryName.setTextSize(16);
            }
            // 设置TextView文本
            countryName.setText(model.getName());
        }
    }

    public String getSelectedCountry() {
        return selectedCountry;
    }

    /**
     * Any row can become or stop being the selected one, so every row is rebound rather than
     * tracking the two affected positions.
     */
    public void setSelectedCountry(String  selectedCountry) {
        this.selectedCountry = selectedCountry;
        notifyDataSetChanged();
    }

}
