/*
 * Gson-mapped record of flags, text fields, image URLs, numeric settings and links. Each field
 * reads from the JSON key in its @SerializedName, so renaming a Java field is harmless, but
 * changing a key string breaks the mapping.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

public class AccountSettings {
    /**
     * Primitive fields missing from the JSON keep Java defaults: false for these booleans and 0
     * for the int fields below.
     */
    @SerializedName("aulxlfoow")
    public boolean notifyEnabled;
    @SerializedName("mseimibhecr")
    public boolean vibrateEnabled;
    @SerializedName("eanyomucgth")
    public boolean soundEnabled;

    @SerializedName("ind")
    public int sortIndex;

    @SerializedName("ajcbcsigd")
    public String title;

    @SerializedName("ipdvHbafsuh")
    public String subtitle;

    @SerializedName("njilcxkpnvasmxe")
    public String description;

    @SerializedName("iscioxn")
    public String iconUrl;

    @SerializedName("mjimdaddlvetIccsofn")
    public String thumbnailUrl;

    @SerializedName("sgmqamlslpIecwonn")
    public String coverUrl;

    @SerializedName("aqgpe")
    public int level;

    @SerializedName("skihgwn")
    public String category;

    @SerializedName("ggelnmddedr")
    public String tag;

    @SerializedName("ciowuunnthrey")
    public String remark;

    @SerializedName("hoeqizgfhqt")
    public int pageSize;

    @SerializedName("wweqirgshft")
    public int pageNumber;

    @SerializedName("nzavttinoinqamlmFjloavgtUorml")
    public String linkUrl;

    @SerializedName("appbp")
    public String deeplink;
}
