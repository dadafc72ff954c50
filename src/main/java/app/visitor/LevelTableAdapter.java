/*
 * Renders a level table. Row 0 is a bold, white, size-15 header built from fixed string resources.
 * Later rows show the Lv prefix plus minValue and, beside it, maxValue, in the m87_3 color at size
 * 14. The value k0 returns for the item decides both the header styling and whether the divider
 * view is hidden.
 */
package app.visitor;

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
    public void I(@d_2 BaseViewHolder helper, RangeBean rangeBean) {
        TextView levelTextView = helper.getView(R.id.tv_level);
        TextView levelNumTextView = helper.getView(R.id.tv_LevelNum);
        int position = k0(rangeBean);
        // The view with id view is hidden only on the last row; for example, with 5 items that is
        // the one at 4. Every other row sets it visible again, so a reused row does not keep it
        // hidden.
        if (position == getData().size() - 1) {
            helper.getView(R.id.view).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.view).setVisibility(View.VISIBLE);
        }

        // Row 0 ignores its RangeBean and shows fixed text, so the first data item serves only as
        // the header slot.
        if (position == 0) {
            levelTextView.setText(R().getResources().getString(R.string.level));
            levelNumTextView.setText(R().getResources().getString(R.string.QC));
            levelTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            levelNumTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            levelTextView.setTextSize(15f);
            levelNumTextView.setTextSize(15f);
            levelTextView.setTextColor(Color.WHITE);
            levelNumTextView.setTextColor(Color.WHITE);
        }else {
            levelTextView.setText(R().getResources().getString(R.string.Lv)+ rangeBean.minValue);
            // The empty-string prefix makes the argument a String, whatever the type of maxValue.
            levelNumTextView.setText(""+rangeBean.maxValue);
            levelTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            levelNumTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            levelTextView.setTextColor(R().getResources().getColor(R.color.m87_3));
            levelNumTextView.setTextColor(R().getResources().getColor(R.color.m87_3));
            levelNumTextView.setTextSize(14f);
            levelTextView.setTextSize(14f);
        }


    }
}
