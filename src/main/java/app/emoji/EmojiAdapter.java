package app.emoji;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import b6.f_2;
import com.milero.olim.android.R;
import ui.binding.EmojiBinding;

public class EmojiAdapter extends f_2<Integer, BaseViewHolder> {

  public EmojiAdapter(List<Integer> data) {
    super(R.layout.item_emoji, data);
  }

  @Override public void I(BaseViewHolder helper, Integer item) {
    EmojiBinding binding = EmojiBinding.bind(helper.itemView);
    // item is unboxed for these comparisons, so a null item would throw. DELETE shows the delete
    // icon, EMPTY stays blank, and anything else is drawn as one code point.
    if (item == EmojiData.DELETE) {
      binding.tvContent.setText("");
      binding.tvContent.setBackgroundResource(R.drawable.icon_del);
    } else if (item == EmojiData.EMPTY) {
      binding.tvContent.setText("");
      // Each branch sets the background, because a recycled view may still carry the delete icon.
      binding.tvContent.setBackgroundResource(R.color.transparent);
    } else {
      int codePoint = item.intValue();
      binding.tvContent.setText(new String(Character.toChars(codePoint)));
      binding.tvContent.setBackgroundResource(R.color.transparent);
    }
  }
}
