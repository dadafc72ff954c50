/*
 * Binds tag buckets as a name painted with a horizontal gradient, followed by a count in
 * parentheses. The shader is rebuilt on each bind because its width depends on the text being
 * shown.
 */
package app.list;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import app.binding.PersonTagBinding;

import app.model3.StatsInfo;

import nullness.NotNull;

import quickadapter.BaseQuickAdapter;

import com.milero.michat.achat.ui.ui.TextViewUtils;

public class PersonTagAdapter extends BaseQuickAdapter<StatsInfo.Bucket, BaseViewHolder> {

    public PersonTagAdapter() {
        super(R.layout.item_person_tag);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, StatsInfo.Bucket item) {
        final PersonTagBinding binding = PersonTagBinding.bind(holder.itemView);

        binding.nameText.setText(item.name);

        int[] colors = new int[]{
                Color.parseColor("#FF8938"),
                Color.parseColor("#FF3FD7"),
                Color.parseColor("#FF3FD7")};
        // With stops at 0, 0.5 and 1, the first color blends into the second by the midpoint, and
        // the second holds from there to the end.
        float[] position = new float[]{0f, 0.5F, 1f};

        // horizontal gradient spanning the approximate text width
        Shader shader = new LinearGradient(0, 0, binding.nameText.getPaint().getTextSize() * binding.nameText.getText().length(),
                0, colors, position, Shader.TileMode.CLAMP);
        // The width is the text size times the character count; for example, 40 px text and a
        // 5-character name give 200 px. CLAMP repeats the end color past that width.
        binding.nameText.getPaint().setShader(shader);

        // Hands "(", the value and ")" to TextViewUtils, which sets the count text.
        TextViewUtils.appendAndSetText(new StringBuilder("("),item.value,")",binding.countText);
    }

}
