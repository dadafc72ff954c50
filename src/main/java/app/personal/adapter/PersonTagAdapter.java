/*
 * Renders StatsInfo.Bucket tags as gradient-colored names with a count beside them. The row is
 * bound through PersonTagBinding on each convert.
 */
package app.personal.adapter;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import app.model3.StatsInfo;

import app.binding.PersonTagBinding;

import com.milero.michat.achat.ui.ui.TextViewUtils;

public class PersonTagAdapter extends BaseQuickAdapter<StatsInfo.Bucket, BaseViewHolder> {

    public PersonTagAdapter() {
        super(R.layout.item_person_tag);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, StatsInfo.Bucket item) {
        PersonTagBinding personTagBinding = PersonTagBinding.bind(holder.itemView);
        personTagBinding.tagText.setText(item.name);

        // There are three stops at 0, 0.5 and 1, and the last two colors are equal. The first
        // color blends into the second by the midpoint, and the second half is solid.
        int[] colors = new int[]{Color.parseColor("#FF8938"), Color.parseColor("#FF3FD7"), Color.parseColor("#FF3FD7")};

        float[] positions = new float[]{0.0f, 0.5f, 1.0f};

        // The gradient width is text size times character count; for example, 40 px text with a
        // 5-character name spans 200 px. Beyond that width, CLAMP keeps the end color.
        LinearGradient gradient = new LinearGradient(0, 0, personTagBinding.tagText.getPaint().getTextSize() * personTagBinding.tagText.getText().length(), 0, colors, positions, Shader.TileMode.CLAMP);

        personTagBinding.tagText.getPaint().setShader(gradient);

        TextView countText = personTagBinding.countText;
        TextViewUtils.appendAndSetText(android.support.v4.media.e_2.a("("), item.value, ")", countText);
    }
}
