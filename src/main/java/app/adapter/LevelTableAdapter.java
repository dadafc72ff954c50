/*
 * Renders a level table from RangeBean rows. The first row acts as a header with localized column
 * titles, and each later row shows a level label built from minValue next to the maxValue figure.
 * Each branch of convert sets typeface, size and colour explicitly, so a recycled row never keeps
 * styling from the other kind of row.
 */
package app.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.model3.RangeBean;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.jetbrains.annotations.NotNull;

public class LevelTableAdapter extends BaseQuickAdapter<RangeBean, BaseViewHolder> {

    public LevelTableAdapter() {
        super(R.layout.item_table_level);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, RangeBean item) {
        TextView tv_level = holder.getView(R.id.tv_level);
        TextView tv_LevelNum = holder.getView(R.id.tv_LevelNum);
        int pos = getItemPosition(item);
        // The divider view is hidden only under the last row. With a single item, that row is both
        // the header and the last row.
        if (pos == getData().size() - 1) {
            holder.getView(R.id.view).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.view).setVisibility(View.VISIBLE);
        }
        if (pos == 0) {
            tv_level.setText(getContext().getResources().getString(R.string.level));
            tv_LevelNum.setText(getContext().getResources().getString(R.string.QC));
            tv_level.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_LevelNum.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_level.setTextSize(15);
            tv_LevelNum.setTextSize(15);
            tv_level.setTextColor(Color.WHITE);
            tv_LevelNum.setTextColor(Color.WHITE);
        } else {
            // The label is the localized Lv prefix followed by minValue. Prepending an empty
            // string turns maxValue into a String, so setText takes it as text.
            tv_level.setText(getContext().getResources().getString(R.string.Lv) + item.minValue);
            tv_LevelNum.setText("" + item.maxValue);
            tv_level.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_LevelNum.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_level.setTextColor(getContext().getResources().getColor(R.color.m87_3));
            tv_LevelNum.setTextColor(getContext().getResources().getColor(R.color.m87_3));
            tv_LevelNum.setTextSize(14);
            tv_level.setTextSize(14);
        }
    }


}
