/*
 * Keeps one EmojiAdapter per page index and creates it on first request; later calls for that
 * index return the cached adapter and ignore the data argument.
 */
package app.emoji;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmojiAdapterCache {

  public Map<Integer, EmojiAdapter> adapters = new HashMap<>();

  public EmojiAdapter getPageAdapter(int pageIndex, List<Integer> data) {
    EmojiAdapter emojiAdapter = adapters.get(pageIndex);
    if (emojiAdapter == null) {
      emojiAdapter = new EmojiAdapter(data);
      adapters.put(pageIndex, emojiAdapter);
    }
    return emojiAdapter;
  }
}
