/*
 * Renders a two-column level table. Row 0 is a bold white 15sp header with fixed strings, and each
 * later row shows the Lv string plus minValue and maxValue in normal 14sp text with the m87_3
 * colour. Both branches set typeface, size and colour on both columns, so a recycled view never
 * keeps the other branch's styling. Only the last row hides its divider view.
 */
package app.adapter4;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.model3.RangeBean;

import org.jetbrains.annotations.NotNull;

public class LevelTableAdapter extends BaseQuickAdapter<RangeBean, BaseViewHolder> {
    public LevelTableAdapter() {
        super(R.layout.item_table_level);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, RangeBean item) {
        TextView tvLevel = helper.getView(R.id.tv_level);
        TextView tvLevelNum = helper.getView(R.id.tv_LevelNum);
        // The item's index in the data list drives both the divider choice and the header choice.
        int position = getItemPosition(item);
        // Only index size - 1 hides the divider; with 6 items, that is row 5.
        if (position == getData().size() - 1) {
            helper.getView(R.id.view).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.view).setVisibility(View.VISIBLE);
        }
        // The first row is the table header
        if (position == 0) {
            tvLevel.setText(getContext().getResources().getString(R.string.level));
            tvLevelNum.setText(getContext().getResources().getString(R.string.QC));
            tvLevel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvLevelNum.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvLevel.setTextSize(15);
            tvLevelNum.setTextSize(15);
            tvLevel.setTextColor(Color.WHITE);
            tvLevelNum.setTextColor(Color.WHITE);
        } else {
            // With minValue 3, the text is the Lv string followed by 3. The header row never shows
            // its item's values.
            tvLevel.setText(getContext().getResources().getString(R.string.Lv) + item.minValue);
            // Appending "" hands setText a String, so the value is shown as text.
            tvLevelNum.setText(item.maxValue + "");
            tvLevel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvLevelNum.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvLevel.setTextColor(getContext().getResources().getColor(R.color.m87_3));
            tvLevelNum.setTextColor(getContext().getResources().getColor(R.color.m87_3));
            tvLevelNum.setTextSize(14);
            tvLevel.setTextSize(14);
        }

    }
}
