/*
 * Splits a fixed run of emoji code points into pages of 27, each closed by a DELETE marker.
 */
package app.emoji;

import java.util.ArrayList;
import java.util.List;

public class EmojiData {

  public static final int DELETE = -1;
  public static final int EMPTY = 0;

  public static List<List<Integer>> buildEmojiPages() {
    List<Integer> data = new ArrayList<>();
    for (int i = 0x1F601; i < 0x1F650; i++) {
      data.add(i);
    }

    List<List<Integer>> pageData = new ArrayList();
    for (int index = 0; index < data.size(); index++) {
      // 0x1F601 up to 0x1F64F is 79 code points, giving pages that start at 0, 27 and 54; the last
      // has 25 emojis and 2 EMPTY fillers, so all pages hold 28 entries.
      if (index % 27 == 0) {
        List<Integer> itemData = new ArrayList<>();
        for (int i = index; i < index + 27; i++) {
          if (i < data.size()) {
            itemData.add(data.get(i));
          } else {
            itemData.add(EMPTY);
          }
        }
        itemData.add(DELETE);
        pageData.add(itemData);
      }
    }

    return pageData;
  }
}
