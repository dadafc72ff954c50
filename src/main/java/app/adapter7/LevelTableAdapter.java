/*
 * Draws a two-column level table from RangeBean rows. When k0 returns 0 the row is a header that
 * ignores its item and shows the level and QC strings in bold white 15sp text. Every other row
 * shows the Lv string followed by minValue, and maxValue, in normal 14sp text with the m87_3
 * color. The divider view is hidden only where k0 equals the last data index.
 */
package app.adapter7;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.model3.RangeBean;

import b6.f_2;

import fq.d_2;

public class LevelTableAdapter extends f_2<RangeBean, BaseViewHolder> {


    public LevelTableAdapter() {
        super(R.layout.item_table_level);
    }

    @Override
    public void I(@d_2 BaseViewHolder helper, RangeBean item) {
        TextView tv_level = helper.getView(R.id.tv_level);
        TextView tv_level_num = helper.getView(R.id.tv_LevelNum);

        int pos = k0(item);
        // With 5 items, pos 4 hides the divider and 0 to 3 show it. The else branch resets a
        // recycled holder that was last used for the final row.
        if (pos == getData().size() - 1) {
            helper.getView(R.id.view).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.view).setVisibility(View.VISIBLE);
        }

        // Both branches set text, typeface, size and color, so a holder reused from the header row
        // does not carry bold white styling into a data row.
        if (pos == 0) {
            tv_level.setText(R().getResources().getString(R.string.level));
            tv_level_num.setText(R().getResources().getString(R.string.QC));
            // 设置字体样式：系统默认，0：正常字体 1：粗体 2：斜体
            tv_level.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_level_num.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            //设置字体大小，单位sp
            tv_level.setTextSize(15);
            tv_level_num.setTextSize(15);
            tv_level.setTextColor(Color.WHITE);
            tv_level_num.setTextColor(Color.WHITE);
        } else {
            // minValue is appended after the Lv string, e.g. minValue 3 gives that string followed
            // by 3, and maxValue becomes text by concatenation with an empty string.
            tv_level.setText(R().getResources().getString(R.string.Lv) + item.minValue);
            tv_level_num.setText("" + item.maxValue);
            tv_level.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_level_num.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_level.setTextColor(R().getResources().getColor(R.color.m87_3));
            tv_level_num.setTextColor(R().getResources().getColor(R.color.m87_3));
            tv_level_num.setTextSize(14);
            tv_level.setTextSize(14);
        }
    }
}
