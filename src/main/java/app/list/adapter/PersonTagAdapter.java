/*
 * Shows a person's tags. Each label is painted with a three-stop horizontal gradient and has a
 * parenthesised count beside it.
 */
package app.list.adapter;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import fq.d_2;

import app.binding.PersonTagBinding;
import app.model3.StatsInfo;

import b6.f_2;

import com.milero.michat.achat.ui.ui.TextViewUtils;

public class PersonTagAdapter extends f_2<StatsInfo.Bucket, BaseViewHolder> {
    public PersonTagAdapter() {
        super(R.layout.item_person_tag);
    }

    @Override
    public void I(@d_2 BaseViewHolder helper, StatsInfo.Bucket item) {
        PersonTagBinding binding = PersonTagBinding.bind(helper.itemView);
        binding.tvTag.setText(item.label);
        int[] colors = {
                Color.parseColor("#FF8938"),
                Color.parseColor("#FF3FD7"),
                Color.parseColor("#FF3FD7")
        };
        float[] positions = {0, 0.5f, 1};
        // The gradient spans text size times character count. For example, 14px text with 5
        // characters spans 70px, and CLAMP extends the edge colour past that. The last two stops
        // share one colour, so the second half is solid.
        Shader mShader = new LinearGradient(0, 0, binding.tvTag.getPaint().getTextSize() * binding.tvTag.getText().length(), 0, colors, positions,
                Shader.TileMode.CLAMP);
        // The shader stays on the TextView's paint, and it is rebuilt on each bind so its width
        // follows the new label.
        binding.tvTag.getPaint().setShader(mShader);
        // Wraps count as "(" count ")" through TextViewUtils.
        TextViewUtils.appendAndSetText(new StringBuilder("("), item.count, ")", binding.tvCount);
    }
}
