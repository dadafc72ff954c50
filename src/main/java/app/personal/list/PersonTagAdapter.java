/*
 * Binds personal tag chips from StatsInfo.Bucket: the name is painted with a horizontal gradient,
 * and the value goes to TextViewUtils wrapped in parentheses.
 */
package app.personal.list;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import com.milero.michat.achat.ui.ui.TextViewUtils;

import org.jetbrains.annotations.NotNull;

import app.binding.PersonTagBinding;
import app.model3.StatsInfo;

public class PersonTagAdapter extends BaseQuickAdapter<StatsInfo.Bucket, BaseViewHolder> {


    public PersonTagAdapter() {
        super(R.layout.item_person_tag);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, StatsInfo.Bucket item) {
        PersonTagBinding binding = PersonTagBinding.bind(holder.itemView);
        binding.nameText.setText(item.name);
        int[] colors = new int[]{Color.parseColor("#FF8938"), Color.parseColor("#FF3FD7"), Color.parseColor("#FF3FD7")};
        float[] position = new float[]{0f, 0.5f, 1f}; // 左、中、右的位置
        // The gradient's width is the text size times the character count, as an estimate of the
        // text width. For example, 14px text with 5 characters spans 0 to 70px, and beyond that
        // CLAMP holds the end color. The shader sits on the view's paint, so each bind replaces
        // the previous one.
        LinearGradient linearGradient = new LinearGradient(0, 0, binding.nameText.getPaint().getTextSize() * binding.nameText.getText().length(), 0, colors, position, Shader.TileMode.CLAMP);
        binding.nameText.getPaint().setShader(linearGradient);
        TextViewUtils.appendAndSetText(new StringBuilder("("), item.value, ")", binding.valueText);
    }
}
