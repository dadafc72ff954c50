/*
 * Aggregates the parts of one response: a ProductInfo, lists of FileInfo, UserRef, TagItem and
 * ProductItem, a CategoryGroup, a StatsInfo, a LinkInfo and a vip flag. Gson fills each nested
 * type from its own key. Absent objects and lists stay null, while vip defaults to false.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeData {
    @SerializedName("saogcaieaylnDmevtvapial")
    public ProductInfo product;
    @SerializedName("voiwdvevots")
    public List<FileInfo> tags;
    @SerializedName("pwrnimcsecIetwenmys")
    public List<UserRef> members;
    @SerializedName("ijmkavggels")
    public List<TagItem> orders;
    @SerializedName("gqihfdttRgedcnocrcdvs")
    public CategoryGroup category;
    @SerializedName("imnqtkifmkarctyoLaimsdt")
    public List<ProductItem> items;
    @SerializedName("reaytjitnhgaDjabtpa")
    public StatsInfo stats;
    @SerializedName("mseimibhecr")
    public boolean vip;
    @SerializedName("utsfevreLzeevxevl")
    public LinkInfo extraInfo;
}
