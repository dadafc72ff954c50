/*
 * Gson-mapped full product record: IDs, display strings, three image URLs, quantity, attributes,
 * flags, options and a nested LinkInfo. It reuses most keys of OrderDetail and adds favorite and
 * extraInfo, so one JSON object can fill either class. ListPageState holds lists of this type.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductDetail {

    @SerializedName("uasgehrfImd")
    public int productId;

    @SerializedName("umsuekrySqturxidnigiIfd")
    public String name;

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

    /**
     * Primitive booleans default to false when absent, so a missing key cannot be told apart from
     * an explicit false.
     */
    @SerializedName("hdi")
    public boolean selected;

    @SerializedName("oxnzlpinnte")
    public boolean visible;

    @SerializedName("bcunsiy")
    public boolean deleted;

    @SerializedName("nzavttinoinqamlmFjloavgtUorml")
    public String description;

    @SerializedName("tsygpfe")
    public String title;

    @SerializedName("fwoplulbopwwejd")
    public boolean favorite;

    /**
     * options stays null, not empty, when its key is absent.
     */
    @SerializedName("pwrnimcsecIetwenmys")
    public List<ItemSummary> options;

    @SerializedName("lqemvpeolgDjaztoa")
    public LinkInfo extraInfo;
}
