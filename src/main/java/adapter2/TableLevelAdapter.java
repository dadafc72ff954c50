/*
 * Renders a level table in which the row whose k0 value is 0 is a bold white header and every
 * other row shows a RangeBean's minValue and maxValue in smaller normal text, with a divider under
 * all rows except the last.
 */
package adapter2;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.model3.RangeBean;

public class TableLevelAdapter extends b6.f_2<RangeBean, BaseViewHolder> {

    public TableLevelAdapter() {
        super(R.layout.item_table_level);
    }

    @Override
    public void I(@fq.d_2 BaseViewHolder helper, RangeBean item) {

        TextView tvLevel = helper.getView(R.id.tv_level);
        TextView tvLevelNum = helper.getView(R.id.tv_LevelNum);
        int positon = k0(item);

        // Hides the divider for the last item, so the table has no trailing line; a one-item list
        // has no divider at all.
        if (positon==getData().size()-1){
            helper.getView(R.id.view).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.view).setVisibility(View.VISIBLE);
        }

        // Each branch sets text, typeface, size and colour, so a reused row never keeps the
        // header's style or a data row's style.
        if (positon == 0) {
            tvLevel.setText(R().getResources().getString(R.string.level));
            tvLevelNum.setText(R().getResources().getString(R.string.QC));
            tvLevel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvLevelNum.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvLevel.setTextSize(15);
            tvLevelNum.setTextSize(15);
            tvLevel.setTextColor(Color.WHITE);
            tvLevelNum.setTextColor(Color.WHITE);
        } else {
            // For a range with minValue 3 and maxValue 10, the row shows the Lv string followed by
            // 3, and then 10.
            tvLevel.setText(R().getResources().getString(R.string.Lv) + item.minValue);
            tvLevelNum.setText("" + item.maxValue);
            tvLevel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvLevelNum.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvLevel.setTextColor(R().getResources().getColor(R.color.m87_3));
            tvLevelNum.setTextColor(R().getResources().getColor(R.color.m87_3));
            // Sizes are plain numbers passed to setTextSize, which reads them as scaled pixels.
            tvLevelNum.setTextSize(14);
            tvLevel.setTextSize(14);
        }
    }
}
