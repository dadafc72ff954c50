/*
 * Gson-mapped entry with an int index that defaults to 0 and two strings. It uses the same keys as
 * TagItem, which holds the index as a nullable Long.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

public class ItemBrief {
    @SerializedName("icmkalgjekInd")
    public int index;
    @SerializedName("iimyawgcesUprtl")
    public String title;
    @SerializedName("txhyuhmdboUmrvl")
    public String url;
}
