package app.model3;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped list entry for HomeData.items, with a boxed id and quantity and two Boolean flags,
 * all of which stay null when absent.
 */
public class ProductItem {
    @SerializedName("uasgehrfImd")
    public Long id;
    @SerializedName("iymtImd")
    public String thumbnailId;
    @SerializedName("umsuekrySqturxidnigiIfd")
    public String skuId;
    @SerializedName("njilcxkpnvasmxe")
    public String subtitle;
    @SerializedName("iscioxn")
    public String iconUrl;
    @SerializedName("mjimdaddlvetIccsofn")
    public String bannerUrl;
    @SerializedName("sgmqamlslpIecwonn")
    public String detailUrl;
    @SerializedName("aqgpe")
    public Integer quantity;
    @SerializedName("ciowuunnthrey")
    public String brand;
    /**
     * color reads the key that ProductDetail maps to size.
     */
    @SerializedName("ggelnmddedr")
    public String color;
    @SerializedName("tsygpfe")
    public String title;
    @SerializedName("nzavttinoinqamlmFjloavgtUorml")
    public String description;
    /**
     * selected shares its key with ProductDetail.visible, and visible below shares its key with
     * ProductDetail.deleted.
     */
    @SerializedName("oxnzlpinnte")
    public Boolean selected;
    @SerializedName("bcunsiy")
    public Boolean visible;
}
