/*
 * Renders a level table whose first row is a bold white header; every later row shows a
 * RangeBean's level and value. Rows are recycled, so both branches set text, typeface, size and
 * colour, and no style carries over from a previous row.
 */
package app.vip.adapter2;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import app.model3.RangeBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

public class LevelTableAdapter extends BaseQuickAdapter<RangeBean, BaseViewHolder> {
    public LevelTableAdapter() {
        super(R.layout.item_table_level);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, RangeBean data) {
        TextView tvLevel = holder.getView(R.id.tv_level);
        TextView tvLevelNum = holder.getView(R.id.tv_LevelNum);
        int itemPosition = getItemPosition(data);
        // The separator view is hidden only under the last row. In a three-item list, position 2
        // hides it and positions 0 and 1 show it.
        if (itemPosition == getData().size() - 1) {
            holder.getView(R.id.view).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.view).setVisibility(View.VISIBLE);
        }
        // Row 0 ignores its RangeBean's values and shows fixed header strings instead.
        if (itemPosition == 0) {
            tvLevel.setText(getContext().getResources().getString(R.string.level));
            tvLevelNum.setText(getContext().getResources().getString(R.string.QC));
            tvLevel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvLevelNum.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvLevel.setTextSize(15);
            tvLevelNum.setTextSize(15);
            tvLevel.setTextColor(Color.WHITE);
            tvLevelNum.setTextColor(Color.WHITE);
        } else {
            // The level label is the Lv string followed by minValue, and the second column shows
            // maxValue turned into text.
            tvLevel.setText(getContext().getResources().getString(R.string.Lv)+data.minValue);
            tvLevelNum.setText(""+data.maxValue);
            tvLevel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvLevelNum.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvLevel.setTextColor(getContext().getResources().getColor(R.color.m87_3));
            tvLevelNum.setTextColor(getContext().getResources().getColor(R.color.m87_3));
            tvLevelNum.setTextSize(14);
            tvLevel.setTextSize(14);
        }

    }
}
