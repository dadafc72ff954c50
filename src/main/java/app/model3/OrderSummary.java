/*
 * Gson-mapped summary of one product: IDs, name and detail, int capacity and quantity, brand,
 * description and a nested LinkInfo. Int fields read as 0 and references as null when their keys
 * are absent.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

public class OrderSummary {

    @SerializedName("uasgehrfImd")
    public int productId;

    @SerializedName("umsuekrySqturxidnigiIfd")
    public String skuId;

    @SerializedName("iymtImd")
    public String thumbnailId;

    @SerializedName("nqakmye")
    public String name;

    @SerializedName("iwmdaygye")
    public String detail;

    /**
     * capacity has its own key, distinct from the key OrderItem reads into count.
     */
    @SerializedName("cwopnysruamwe")
    public int capacity;

    @SerializedName("aqgpe")
    public int quantity;

    @SerializedName("ciowuunnthrey")
    public String brand;

    @SerializedName("nzavttinoinqamlmFjloavgtUorml")
    public String description;

    @SerializedName("lqemvpeolgDjaztoa")
    public LinkInfo extraInfo;
}
