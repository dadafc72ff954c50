/*
 * Draws a two-column level table from RangeBean items. The row at position 0 acts as a header: it
 * ignores its item and shows the level and QC strings in bold white 15sp text. Every other row
 * shows the Lv string plus minValue, and maxValue on its own, in normal 14sp text with color
 * m87_3. The divider view is hidden on the last row only.
 */
package app.vip.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import app.model3.RangeBean;

/**
 * 等级表
 */
public class LevelTableAdapter extends BaseQuickAdapter<RangeBean, BaseViewHolder> {


    public LevelTableAdapter() {
        super(R.layout.item_table_level);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, RangeBean item) {
        TextView tv_level = (TextView) helper.getView(R.id.tv_level);
        TextView tv_LevelNum = (TextView) helper.getView(R.id.tv_LevelNum);
        //如果是最后一个item 则不需要横线显示
        int itemPosition = getItemPosition(item);
        if (itemPosition == getData().size() - 1) {
            helper.getView(R.id.view).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.view).setVisibility(View.VISIBLE);
        }
        if (itemPosition == 0) {
            tv_level.setText(getContext().getResources().getString(R.string.level));
            tv_LevelNum.setText(getContext().getResources().getString(R.string.QC));
            tv_level.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_LevelNum.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_level.setTextSize(15);
            tv_LevelNum.setTextSize(15);
            tv_level.setTextColor(Color.WHITE);
            tv_LevelNum.setTextColor(Color.WHITE);
        } else {
            tv_level.setText(getContext().getResources().getString(R.string.Lv) + item.minValue);
            // The empty-string prefix turns maxValue into text. Example: minValue 3 and maxValue
            // 500 show the Lv string followed by 3, and "500".
            tv_LevelNum.setText("" + item.maxValue);
            tv_level.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_LevelNum.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // Every style attribute is set in both branches, so a recycled header row is fully
            // reset when it is reused for a data row.
            tv_level.setTextColor(getContext().getResources().getColor(R.color.m87_3));
            tv_LevelNum.setTextColor(getContext().getResources().getColor(R.color.m87_3));
            tv_LevelNum.setTextSize(14);
            tv_level.setTextSize(14);
        }
    }
}
