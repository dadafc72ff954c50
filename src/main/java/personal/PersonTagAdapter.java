/*
 * Binds profile tags: the tag name drawn with a three-stop horizontal gradient, and a count shown
 * beside it.
 */
package personal;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import app.binding.PersonTagBinding;
import app.model3.StatsInfo;
import com.milero.michat.achat.ui.ui.TextViewUtils;

/**
 * 标签
 */
public class PersonTagAdapter extends BaseQuickAdapter<StatsInfo.Bucket, BaseViewHolder> {

    public PersonTagAdapter() {
        super(R.layout.item_person_tag);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, StatsInfo.Bucket item) {
        PersonTagBinding binding = PersonTagBinding.bind(helper.itemView);
        binding.tvTag.setText(item.name);
        int[] colors = new int[]{Color.parseColor("#FF8938"), Color.parseColor("#FF3FD7"), Color.parseColor("#FF3FD7")}; //分别为开始颜色，中间夜色，结束颜色
        float[] positions = new float[]{0f, 0.5f, 1f};
        //同时textView还有一个方法，getPaint()可以获取当前画笔，类似getpaint,形象的称为获取画笔
        //所以迎合上面的每个文字，左右为基准，做了一个横向的渐变
        LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, binding.tvTag.getPaint().getTextSize() * binding.tvTag.getText().length(), 0.0f, colors, positions, Shader.TileMode.CLAMP);
        // The shader is set on the TextView's own paint, so it stays for later draws. Each bind
        // replaces it with one sized to the new text.
        binding.tvTag.getPaint().setShader(linearGradient);
        // The builder seeded with "(" and the ")" suffix frame the value for the count view.
        TextViewUtils.appendAndSetText(new StringBuilder("("), item.value, ")", binding.tvCount);
    }
}
