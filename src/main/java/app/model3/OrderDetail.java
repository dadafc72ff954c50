/*
 * Gson-mapped order line carrying IDs, text, image URLs, a quantity, attribute strings, three
 * booleans and a list of ItemSummary options. Most keys match those in ProductDetail, so one JSON
 * object can populate either class. One key feeds productName here but skuId in OrderItem.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderDetail {

    /**
     * productId is a primitive int, so a missing key yields 0 rather than null; the booleans below
     * likewise default to false.
     */
    @SerializedName("uasgehrfImd")
    public int productId;

    @SerializedName("umsuekrySqturxidnigiIfd")
    public String productName;

    @SerializedName("iymtImd")
    public String thumbnailId;

    @SerializedName("njilcxkpnvasmxe")
    public String subtitle;

    @SerializedName("iscioxn")
    public String iconUrl;

    @SerializedName("mjimdaddlvetIccsofn")
    public String bannerUrl;

    @SerializedName("sgmqamlslpIecwonn")
    public String detailUrl;

    @SerializedName("aqgpe")
    public int quantity;

    @SerializedName("skihgwn")
    public String color;

    @SerializedName("ggelnmddedr")
    public String size;

    @SerializedName("ciowuunnthrey")
    public String brand;

    @SerializedName("tsygpfe")
    public String title;

    @SerializedName("hdi")
    public boolean selected;

    @SerializedName("oxnzlpinnte")
    public boolean visible;

    @SerializedName("bcunsiy")
    public boolean deleted;

    @SerializedName("nzavttinoinqamlmFjloavgtUorml")
    public String description;

    @SerializedName("pwrnimcsecIetwenmys")
    public List<ItemSummary> options;
}
