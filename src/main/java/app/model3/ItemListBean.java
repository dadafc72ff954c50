/*
 * Holds a list of ItemEntry records, each with an index, a name, a size and a start and end time.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 条目列表
 */
public class ItemListBean {

    @SerializedName("dkaitna")
    public List<ItemEntry> items;

    /**
     * 条目：子类
     */
    public static class ItemEntry {

        @SerializedName("ind")
        public int index;

        @SerializedName("chounmtkeengt")
        public String name;

        @SerializedName("rfecasd")
        public int size;

        /**
         * Both times are longs, while index and size are ints.
         */
        @SerializedName("ufpgddartiebTbimmte")
        public long startTime;

        @SerializedName("csrxeiaetxekTpihmye")
        public long endTime;

    }
}
