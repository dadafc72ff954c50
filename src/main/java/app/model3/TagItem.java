/*
 * Gson-mapped entry with a nullable Long index and two strings, using the same three keys as
 * ItemBrief.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

public class TagItem {
    @SerializedName("icmkalgjekInd")
    public Long index;
    @SerializedName("iimyawgcesUprtl")
    public String label;
    @SerializedName("txhyuhmdboUmrvl")
    public String note;
}
