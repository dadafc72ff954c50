/*
 * Holds a caption, a count and a kind string, and AccountBean and OrderBean use it for their list
 * entries.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

//条目汇总
public class ItemSummary {
    @SerializedName("uknfilt")
    public String caption;
    @SerializedName("cvouskt")
    public int count;
    @SerializedName("tsygpfe")
    public String kind;

}
