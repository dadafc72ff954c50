/*
 * Draws each tag bucket as its name, with a horizontal gradient painted through the text, followed
 * by its value in parentheses; for example, value 12 shows "(12)".
 */
package app.home2;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milero.olim.android.R;

import org.jetbrains.annotations.NotNull;

import app.binding.PersonTagBinding;
import app.model3.PersonTags.Bucket;

public class PersonTagAdapter extends BaseQuickAdapter<Bucket, BaseViewHolder> {
    public PersonTagAdapter() {
        super(R.layout.item_person_tag);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, Bucket item) {
        // The binding is recreated from the row view on each bind, and the shader is replaced too,
        // so the gradient follows the current text length.
        PersonTagBinding binding = PersonTagBinding.bind(holder.itemView);

        binding.tagText.setText(item.name);

        // The last two stops share one colour, so the colour changes only over the first half and
        // then stays flat; CLAMP holds the end colour past the computed width.
        int[] colors = {Color.parseColor("#FF8938"), Color.parseColor("#FF3FD7"), Color.parseColor("#FF3FD7")};
        float[] fraction = {0.0f, 0.5f, 1.0f};
        //构建了一个线性渐变效果，这个效果是从点（0,0）到点（textView.getText().length() * textView.getPaint().getTextSize(),0）的.
        Shader shader = new LinearGradient(0f, 0f, binding.tagText.getPaint().getTextSize() * binding.tagText.getText().length(), 0f, colors, fraction, Shader.TileMode.CLAMP);
        binding.tagText.getPaint().setShader(shader);

        binding.countText.setText("(" + item.value + ")");
    }
}
