/*
 * Lists CountryInfo rows for a filter and marks the row whose countryNum equals selectedCountry
 * through the item view's selected state. BaseListAdapter drives row creation through getLayoutRes
 * and createViewHolder. setSelectedCountry rebinds all rows, so both the old and the new choice
 * update.
 */
package app.personal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.base.adapter.BaseListAdapter;
import app.base.adapter.BaseViewHolder2;
import app.model3.CountryInfo;

import com.milero.olim.android.R;

public class CountryFilterAdapter extends BaseListAdapter<CountryInfo> {

    // 声明Context变量
    public Context context;
    // 声明当前选择的国家
    public String selectedCountry = "";

    // 构造方法，接受Context参数
    public CountryFilterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder2<CountryInfo> createViewHolder(View itemView, int viewType) {
        // 创建ViewHolder
        return new CountryFilterViewHolder(itemView);
    }

    @Override
    public int getLayoutRes(int position) {
        // 返回布局文件
        return R.layout.item_country_match_filter;
    }

    public class CountryFilterViewHolder extends BaseViewHolder2<CountryInfo> {
        // 声明TextView变量
        public TextView countryName;

        // 构造方法，接受View参数
        public CountryFilterViewHolder(View itemView) {
            super(itemView);
            // 获取TextView
            countryName = itemView.findViewById(R.id.tv_countryName);
        }

        @Override
        public void bind(CountryInfo model, int position) {
            // 绑定数据
            if (model.countryNum.equals(selectedCountry)) {
                // Selected state is set in both branches because a recycled row may still carry
                // another row's state. countryNum must be non-null, since equals is called on it.
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }
            // 设置TextView文本
            countryName.setText(model.getName());
        }
    }

    public String getSelectedCountry() {
        return selectedCountry;
    }

    /**
     * Stores the new countryNum and redraws every row, because the previously selected row also
     * needs its state cleared.
     */
    public void setSelectedCountry(String  selectedCountry) {
        this.selectedCountry = selectedCountry;
        notifyDataSetChanged();
    }

}
