/*
 * Supplies one view per emoji page to a ViewPager. instantiateItem inflates a page with a
 * seven-column grid, attaches the cached EmojiAdapter for that position and adds the page to the
 * container; destroyItem removes it again. The page view itself is the key object that
 * isViewFromObject compares. A tapped cell becomes text for the listener: a code point turns into
 * its character, DELETE turns into "/delete", and EMPTY cells are ignored.
 */
package app.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import androidx.annotation.NonNull;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import ui.binding.EmojiPageBinding;

public class EmojiPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

  public Context context;
  public LayoutInflater inflater;
  public List<List<Integer>> pages;
  public EmojiAdapterCache adapterCache = new EmojiAdapterCache();
  public EmojiClickListener listener;

  public EmojiPagerAdapter(Context context, List<List<Integer>> pages) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.pages = pages;
  }

  public List<Integer> getPage(int index) {
    if (index >= 0 && index < pages.size()) return pages.get(index);
    return null;
  }

  public void setOnEmojiClickListener(EmojiClickListener onEmojiClickListener) {
    this.listener = onEmojiClickListener;
  }

  @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    container.removeView((View) object);
  }

  @Override public int getCount() {
    return pages.size();
  }

  @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    return view == object;
  }

  @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
    EmojiPageBinding binding = EmojiPageBinding.inflate(inflater, null, false);
    // A 28-entry page, as EmojiData builds it, fills four rows of seven.
    GridLayoutManager layoutManager = new GridLayoutManager(context, 7);
    binding.recyclerView.setLayoutManager(layoutManager);

    EmojiAdapter emojiAdapter = adapterCache.getPageAdapter(position, getPage(position));
    binding.recyclerView.setAdapter(emojiAdapter);
    // The click listener is installed again on each instantiation because the cached adapter
    // outlives the page view. The listener field is read at tap time, so a listener set later
    // still takes effect.
    emojiAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (listener != null) {
          int codePoint = (int) adapter.getItem(position);
          if (codePoint == EmojiData.DELETE) {
            listener.onEmojiClick("/delete");
          } else if (codePoint > EmojiData.EMPTY) {
            listener.onEmojiClick(new String(Character.toChars(codePoint)));
          }
        }
      }
    });

    container.addView(binding.root);
    return binding.root;
  }
}
