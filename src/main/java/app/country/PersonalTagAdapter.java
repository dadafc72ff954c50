/*
 * Binds each stats bucket to a tag chip: a name painted with a horizontal color gradient and a
 * value in parentheses. The gradient is rebuilt on every bind from the current text size and name
 * length, so it spans roughly the width of that name.
 */
package app.country;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.PersonTagBinding;

import app.model3.StatsInfo;

import com.milero.michat.achat.ui.ui.TextViewUtils;

import org.jetbrains.annotations.NotNull;

public class PersonalTagAdapter  extends BaseQuickAdapter<StatsInfo.Bucket, BaseViewHolder> {
    public PersonalTagAdapter() {
        super(R.layout.item_person_tag);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, StatsInfo.Bucket item) {
        PersonTagBinding bind = PersonTagBinding.bind(holder.itemView);
        bind.tvName.setText(item.name);
        // Three color stops at 0, 0.5 and 1, so the second half of the span holds one color.
        int[] colors = new int[]{Color.parseColor("#FF8938"),Color.parseColor("#FF3FD7"),Color.parseColor("#FF3FD7")};
        float[] positions = new float[]{0, 0.5f, 1.0F};
        // End x is text size times character count; for example 14 px text and a 5-letter name
        // give a 70 px span, and CLAMP repeats the edge colors beyond it.
        LinearGradient linearGradient = new LinearGradient(0, 0, bind.tvName.getPaint().getTextSize() * bind.tvName.getText().length(), 0, colors, positions, Shader.TileMode.CLAMP);
        // The shader is set on the view's own Paint, so each bind replaces the gradient left by
        // the previous item.
        bind.tvName.getPaint().setShader(linearGradient);
        // Produces the value wrapped in parentheses, for example 12 becomes (12).
        TextViewUtils.appendAndSetText(new StringBuilder().append("("),item.value,")",bind.tvValue);
    }
}
