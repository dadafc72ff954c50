/*
 * Renders a two-column level table from RangeBean rows, drawing row 0 as a bold white header and
 * each later row as a level and its value. Rows are recycled, so each branch sets the typeface,
 * size and colour that the other branch changes.
 */
package ui.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import androidx.annotation.NonNull;

import app.model3.RangeBean;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class LevelTableAdapter extends BaseQuickAdapter<RangeBean, BaseViewHolder> {

    public LevelTableAdapter() {
        super(R.layout.item_table_level);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, RangeBean bean) {
        TextView tv_level = baseViewHolder.getView(R.id.tv_level);
        TextView tv_LevelNum = baseViewHolder.getView(R.id.tv_LevelNum);

        // The position is looked up from the item, not the holder, and this one value drives both
        // the divider check and the header check.
        int pos = getItemPosition(bean);

        // The divider view is hidden only under the last row; with 5 items, position 4 hides it
        // and positions 0 to 3 show it.
        if(pos==getData().size()-1){
            baseViewHolder.getView(R.id.view).setVisibility(View.GONE);
        }else{
            baseViewHolder.getView(R.id.view).setVisibility(View.VISIBLE);
        }

        // the first row is the table header
        if(pos==0){
            // The bean at position 0 is never read for display; only string resources fill the
            // header.
            tv_level.setText(getContext().getResources().getString(R.string.level));
            tv_LevelNum.setText(getContext().getResources().getString(R.string.QC));
            tv_level.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_LevelNum.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_level.setTextSize(15);
            tv_LevelNum.setTextSize(15);
            tv_level.setTextColor(Color.WHITE);
            tv_LevelNum.setTextColor(Color.WHITE);
        }else{
            // Data rows put minValue after the Lv string and maxValue in the second column; for
            // example minValue 3 and maxValue 500 show Lv followed by "3", and "500".
            tv_level.setText(getContext().getResources().getString(R.string.Lv) + bean.minValue);
            tv_LevelNum.setText(""+bean.maxValue);
            tv_level.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_LevelNum.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_level.setTextColor(getContext().getResources().getColor(R.color.m87_3));
            tv_LevelNum.setTextColor(getContext().getResources().getColor(R.color.m87_3));
            tv_LevelNum.setTextSize(14);
            tv_level.setTextSize(14);

        }
    }
}
