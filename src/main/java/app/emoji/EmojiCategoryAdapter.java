/*
 * Renders one indicator point per emoji page and marks the one at selectedPosition as selected.
 */
package app.emoji;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.milero.olim.android.R;
import ui.binding.EmojiPointBinding;

public class EmojiCategoryAdapter extends BaseQuickAdapter<List<Integer>, BaseViewHolder> {

  public int selectedPosition = 0;

  public EmojiCategoryAdapter(List<List<Integer>> data) {
    super(R.layout.item_emoji_point, data);
  }

  @Override public void convert(BaseViewHolder helper, List<Integer> item) {
    EmojiPointBinding binding = EmojiPointBinding.bind(helper.itemView);

    binding.point.setSelected(selectedPosition == helper.getAdapterPosition());
  }

  /**
   * Rebinds every point rather than two items, since both the old and the new selected point must
   * change; a position outside the list leaves none selected.
   */
  public void setSelectedPosition(int position) {
    selectedPosition = position;
    notifyDataSetChanged();
  }
}
