/*
 * Binds each grid cell of an emoji page from an Integer: the DELETE marker shows a delete icon
 * with no text, the EMPTY marker shows a blank transparent cell, and any other value is treated as
 * a Unicode code point and rendered as its character.
 */
package app.emoji;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.milero.olim.android.R;
import ui.binding.EmojiBinding;

public class EmojiAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

  public EmojiAdapter(List<Integer> data) {
    super(R.layout.item_emoji, data);
  }

  @Override public void convert(BaseViewHolder helper, Integer item) {
    EmojiBinding binding = EmojiBinding.bind(helper.itemView);
    if (item == EmojiData.DELETE) {
      binding.tvContent.setText("");
      binding.tvContent.setBackgroundResource(R.drawable.icon_del);
    } else if (item == EmojiData.EMPTY) {
      binding.tvContent.setText("");
      binding.tvContent.setBackgroundResource(R.color.transparent);
    } else {
      int codePoint = item.intValue();
      binding.tvContent.setText(new String(Character.toChars(codePoint)));
      binding.tvContent.setBackgroundResource(R.color.transparent);
    }
  }
}
