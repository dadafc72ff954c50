/*
 * Gson-mapped specification entry made up mostly of strings. It also has int type and stock, which
 * default to 0, and a boxed maxCount, which stays null when absent. CategoryInfo and SearchResult
 * hold lists of it.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

public class ProductSpec {

    /**
     * index is a String here, although the same key maps to numeric fields in AccountSettings,
     * RecordEntry and StatsInfo.Bucket. Gson reads a JSON number into a String field as its text.
     */
    @SerializedName("ind")
    public String index;

    @SerializedName("nqakmye")
    public String name;

    @SerializedName("mgoenqtahwPxrmiacse")
    public String priceText;

    @SerializedName("gvoqoldlsaItcyoxn")
    public String iconUrl;

    @SerializedName("dxezsvc")
    public String code;

    @SerializedName("nuunmbbxetr")
    public String number;

    @SerializedName("ccumrbraeonuczyeTwylpqe")
    public String coverTitle;

    @SerializedName("cwotuxnvtlruymTzyhpfe")
    public String coverText;

    @SerializedName("ghoroxdtsnTxyypce")
    public int type;

    @SerializedName("prrviicie")
    public String caption;

    @SerializedName("rfeybgartee")
    public String hint;

    @SerializedName("sbhfoywiFxliaqg")
    public int stock;

    @SerializedName("sqhhokwlPorlincge")
    public Integer maxCount;

    @SerializedName("dboslqlkakr")
    public String remark;
}
